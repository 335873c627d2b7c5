/*
 * Swaps one randomly chosen stack of the generated loot for a stack drawn from a weighted list of
 * entries. A target_entity check can gate it first. doApply picks an entry by weight, looks up its
 * item, and sizes the count from the entry's range plus a looting-scaled bonus. It writes the
 * result into one random slot, and each failed step returns the list unchanged.
 */
package net.zenvolin.compatapi.api.loot.type;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.zenvolin.compatapi.api.loot.BaseCompatLootModifier;
import net.zenvolin.compatapi.api.loot.CompatLootModifier;
import net.zenvolin.compatapi.api.loot.LootCtxUtil;
import net.zenvolin.compatapi.api.loot.MultiItemEntry;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class ReplaceMultiItemModifier extends BaseCompatLootModifier {

    /**
     * target_entity is optional: an absent field decodes to a null targetEntityId, and a null one
     * encodes back as an absent field through Optional.ofNullable.
     */
    public static final Codec<ReplaceMultiItemModifier> CODEC =
        RecordCodecBuilder.create(inst -> inst
            .group(CONDITIONS_CODEC.forGetter(m -> m.conditions),
                MultiItemEntry.CODEC.listOf().fieldOf("items").forGetter(m -> m.items),
                class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, items, target) -> new ReplaceMultiItemModifier(conds, items, target.orElse(null))));

    private final List<MultiItemEntry> items;
    @Nullable
    private final class_2960 targetEntityId;

    public ReplaceMultiItemModifier(List<class_5341> conditions, List<MultiItemEntry> items, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.items = items;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 context) {
        // With no target set, every context passes; with one set, a missing killed value or a
        // different registry id leaves the loot untouched.
        if (this.targetEntityId != null) {
            class_1297 killed = context.method_296(class_181.field_1226);
            if (killed == null) return generatedLoot;
            class_2960 id = class_7923.field_41177.method_10221(killed.method_5864());
            if (!this.targetEntityId.equals(id)) return generatedLoot;
        }
        if (generatedLoot.isEmpty() || this.items.isEmpty()) return generatedLoot;
        class_5819 rng = context.method_294();
        // Entries with zero or negative weight add nothing to the total and are skipped in the
        // loop below, so they can never be picked.
        int totalWeight = this.items.stream().mapToInt(MultiItemEntry::weight).filter(w -> w > 0).sum();
        if (totalWeight <= 0) return generatedLoot;
        int pick = rng.method_43048(totalWeight);
        MultiItemEntry selected = null;
        int acc = 0;
        // Running sums turn weights into ranges: weights 3, 0, 5 give totalWeight 8, so pick 0 to
        // 2 selects the first entry and pick 3 to 7 the third.
        for (MultiItemEntry e : this.items) {
            if (e.weight() <= 0) continue;
            acc += e.weight();
            if (pick < acc) { selected = e; break; }
        }
        if (selected == null) return generatedLoot;
        java.util.Optional<class_1792> optItem = class_7923.field_41178.method_17966(selected.item());
        if (optItem.isEmpty()) return generatedLoot;
        class_1792 item = optItem.get();
        int baseCount;
        // With min 2 and max 4 the draw is method_43048(3) + 2; equal bounds skip the draw.
        if (selected.min() == selected.max()) baseCount = selected.min(); else baseCount = rng.method_43048(selected.max() - selected.min() + 1) + selected.min();
        int looting = LootCtxUtil.getLootingLevel(context);
        // A draw r from method_43048(lootingBonusMax + 1) is multiplied by the looting level, so
        // at looting 0 the bonus is always 0.
        int bonus = selected.lootingBonusMax() > 0 ? rng.method_43048(selected.lootingBonusMax() + 1) * looting : 0;
        int finalCount = Math.max(0, baseCount + bonus);
        if (finalCount <= 0) return generatedLoot;
        // Only one slot is overwritten, so the list keeps its size and the stack that was there is
        // dropped.
        int index = rng.method_43048(generatedLoot.size());
        generatedLoot.set(index, new class_1799(item, finalCount));
        return generatedLoot;
    }

    /**
     * Returns the shared CODEC, so this modifier is written back with the same three fields it was
     * read from.
     */
    @Override public Codec<? extends CompatLootModifier> codec() { return CODEC; }
}
