package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5341;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

/** Registry helpers for the built-in compat API loot conditions. */
public final class CompatLootConditions {
    /**
     * Registration happens in the static initializer, on first class load. Ids live under
     * "compatapi", e.g. compatapi:module_enabled.
     */
    public static final class_5342 MODULE_ENABLED = register("module_enabled", ModuleEnabledCondition.CODEC);
    public static final class_5342 SPECIAL_ACTIVE  = register("special_active", SpecialActiveCondition.CODEC);
    public static final class_5342 COMPAT_ENABLED  = register("compat_enabled",  CompatEnabledCondition.CODEC);

    private static boolean INIT;

    /** Idempotent explicit init call (safe to call multiple times). */
    public static void init() { if (INIT) return; INIT = true; /* no-op but keeps class loaded */ }
    private static class_5342 register(String path, MapCodec<? extends class_5341> codec) {
        class_2960 id = class_2960.method_60655("compatapi", path);
        return class_2378.method_10230(class_7923.field_41135, id, new class_5342(codec));
    }

    private CompatLootConditions() {}
}
