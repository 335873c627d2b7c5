package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_47;

/**
 * Contract for loot-mutating modifiers. Callers must keep using the returned list, because an
 * implementation may return a different instance.
 */
public interface CompatLootModifier {
    /**
     * Mutate the generated loot (in-place or returning a new list).
     * @param generatedLoot The current loot list.
     * @param ctx The current LootContext.
     * @return The resulting list (can be same instance).
     */
    ObjectArrayList<class_1799> apply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx);

    /** Codec used to deserialize this modifier from JSON. */
    Codec<? extends CompatLootModifier> codec();
}
