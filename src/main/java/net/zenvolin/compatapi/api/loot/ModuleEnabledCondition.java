/*
 * Loot condition read from JSON with an optional "owner" (default "compatapi") and a required
 * "module". test ignores the loot context and returns compatapi.isModuleEnabled(owner, module) on
 * every call. The result therefore follows any change in that module state between calls.
 * method_29325 ties it to CompatLootConditions.MODULE_ENABLED.
 */
package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.zenvolin.compatapi.compatapi;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;

/**
 * Loot condition that checks an owner-declared module is enabled before allowing loot modifiers to run.
 */
public class ModuleEnabledCondition implements class_5341 {
    public static final MapCodec<ModuleEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.STRING.optionalFieldOf("owner", "compatapi").forGetter(c -> c.owner),
                    Codec.STRING.fieldOf("module").forGetter(c -> c.module)
            ).apply(inst, ModuleEnabledCondition::new));

    private final String owner;
    private final String module;

    public ModuleEnabledCondition(String owner, String module) {
        this.owner = owner;
        this.module = module;
    }

    @Override
    public class_5342 method_29325() { return CompatLootConditions.MODULE_ENABLED; }

    @Override
    public boolean test(class_47 ctx) {
        return compatapi.isModuleEnabled(owner, module);
    }
}
