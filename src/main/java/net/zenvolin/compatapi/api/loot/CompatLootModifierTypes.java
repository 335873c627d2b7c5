package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

/** Registry for {@link CompatLootModifier} codecs (custom loot-mutating modifiers). */
public final class CompatLootModifierTypes {
    /**
     * A concurrent map, so registration and lookup may come from different threads. Registering an
     * existing id replaces its codec.
     */
    private static final Map<class_2960, Codec<? extends CompatLootModifier>> BY_ID = new ConcurrentHashMap<>();

    /** Register a new modifier codec under the given id (e.g., compatapi:add_simple_item). */
    public static void register(class_2960 id, Codec<? extends CompatLootModifier> codec) {
        // A null id or codec is ignored silently.
        if (id == null || codec == null) return;
        BY_ID.put(id, codec);
    }
    /** Get a registered codec. */
    public static Codec<? extends CompatLootModifier> get(class_2960 id) {
        if (id == null) return null;
        return BY_ID.get(id);
    }
    /** All registered modifier types. */
    public static Map<class_2960, Codec<? extends CompatLootModifier>> all() {
        // Returns an immutable snapshot; later registrations do not appear in it.
        return Map.copyOf(BY_ID);
    }
    private CompatLootModifierTypes() {}
}
