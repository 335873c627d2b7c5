/*
 * Adds at most one stack to the generatedLoot list, chosen by weight from the items entries.
 * doApply applies the optional target entity filter, sums the positive weights and rolls once
 * against that sum. It then resolves the chosen entry's item id through class_7923.field_41178.
 * The stack is sized from the entry's min, max and lootingBonusMax, plus the looting level from
 * LootCtxUtil. Every early exit returns the list unchanged.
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

public class AddMultiItemModifier extends BaseCompatLootModifier {
    /**
     * target_entity is optional. When it is absent the field is null and doApply skips the entity
     * check entirely.
     */
    public static final Codec<AddMultiItemModifier> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CONDITIONS_CODEC.forGetter(m -> m.conditions),
                    MultiItemEntry.CODEC.listOf().fieldOf("items").forGetter(m -> m.items),
                    class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, items, targetOpt) ->
                    new AddMultiItemModifier(conds, items, targetOpt.orElse(null))
            )
    );

    private final List<MultiItemEntry> items;
    private final @Nullable class_2960 targetEntityId;

    public AddMultiItemModifier(List<class_5341> conditions, List<MultiItemEntry> items, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.items = items;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx) {
        if (targetEntityId != null) {
            class_1297 ent = ctx.method_296(class_181.field_1226);
            if (ent == null) {
                return generatedLoot;
            }
            class_2960 key = class_7923.field_41177.method_10221(ent.method_5864());
            if (!targetEntityId.equals(key)) {
                return generatedLoot;
            }
        }

        if (items.isEmpty()) {
            return generatedLoot;
        }

        class_5819 rnd = ctx.method_294();
        // Only positive weights count toward the total. If none are positive, nothing is added.
        // For weights 3, 0 and 2 the total is 5.
        int totalWeight = items.stream().mapToInt(MultiItemEntry::weight).filter(w -> w > 0).sum();
        if (totalWeight <= 0) {
            return generatedLoot;
        }

        // Weighted pick; entries with non-positive weight are skipped
        int roll = rnd.method_43048(totalWeight);
        MultiItemEntry chosen = null;
        int acc = 0;
        // Roll 3 against weights 3, 0, 2: acc becomes 3 and 3 < 3 fails, the zero entry is
        // skipped, then acc becomes 5 and 3 < 5 picks the third entry. chosen stays null only if
        // roll reaches the total.
        for (MultiItemEntry e : items) {
            if (e.weight() <= 0) continue;
            acc += e.weight();
            if (roll < acc) {
                chosen = e;
                break;
            }
        }
        if (chosen == null) {
            return generatedLoot;
        }

        // An id missing from class_7923.field_41178 adds nothing, even though the weighted draw
        // was already taken.
        Optional<class_1792> optItem = class_7923.field_41178.method_17966(chosen.item());
        if (optItem.isEmpty()) {
            return generatedLoot;
        }
        class_1792 item = optItem.get();

        // Equal min and max use min with no draw. Otherwise min 1, max 3 draws with bound 3 and
        // adds 1, which gives 1 to 3 when method_43048 yields 0 up to the bound minus one.
        int base = (chosen.min() == chosen.max()) ? chosen.min() : rnd.method_43048(chosen.max() - chosen.min() + 1) + chosen.min();
        int looting = LootCtxUtil.getLootingLevel(ctx);
        // The bonus is a draw from 0 to lootingBonusMax, scaled by the looting level. For example,
        // lootingBonusMax 2 at level 3 gives 0, 3 or 6. A lootingBonusMax of zero or less skips
        // the draw.
        int bonus = (chosen.lootingBonusMax() > 0) ? rnd.method_43048(chosen.lootingBonusMax() + 1) * looting : 0;
        // A negative total clamps to zero, and a zero count adds no stack.
        int count = Math.max(0, base + bonus);
        if (count > 0) {
            generatedLoot.add(new class_1799(item, count));
        }

        return generatedLoot;
    }

    @Override
    public Codec<? extends CompatLootModifier> codec() {
        return CODEC;
    }
}
