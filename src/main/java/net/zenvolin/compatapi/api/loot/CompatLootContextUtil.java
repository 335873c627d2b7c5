package net.zenvolin.compatapi.api.loot;

import java.util.Optional;

import net.zenvolin.compatapi.mixin.LootTableAccessor;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_8567;

/**
 * Helpers for creating loot contexts that respect the loot table's deterministic random sequence,
 * allowing mixins/API code to mimic vanilla behaviour (tables prefer their configured RNG).
 */
public final class CompatLootContextUtil {
    private CompatLootContextUtil() {}

    /**
     * Builds a context from the given params and seed and passes on the table's own random
     * sequence, which may be empty. Generation then follows the same RNG choice the table makes
     * itself.
     */
    public static class_47 create(class_52 table, class_8567 params, long seed) {
        Optional<class_2960> seq = ((LootTableAccessor) (Object) table).compatapi$getRandomSequence();
        return new class_47.class_48(params)
                .method_304(seed)
                .method_309(seq);
    }
}
