/*
 * Overwrites one random stack of the generated loot with the single configured item, sized by a
 * min/max range plus a looting bonus. It can be limited to contexts whose killed value has the
 * registry id target_entity. doApply runs its steps in order, and any failed step returns the list
 * unchanged: an entity mismatch, empty loot, an unknown item id or a count of zero.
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

public class ReplaceSimpleItemModifier extends BaseCompatLootModifier {

    /**
     * Only target_entity is optional; item, min, max and looting_bonus_max must all be present for
     * decoding to succeed.
     */
    public static final Codec<ReplaceSimpleItemModifier> CODEC =
        RecordCodecBuilder.create(inst -> inst
            .group(CONDITIONS_CODEC.forGetter(m -> m.conditions),
                class_2960.field_25139.fieldOf("item").forGetter(m -> m.itemId),
                Codec.INT.fieldOf("min").forGetter(m -> m.min),
                Codec.INT.fieldOf("max").forGetter(m -> m.max),
                Codec.INT.fieldOf("looting_bonus_max").forGetter(m -> m.lootingBonusMax),
                class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, item, min, max, looting, target) -> new ReplaceSimpleItemModifier(conds, item, min, max, looting, target.orElse(null))));

    private final class_2960 itemId;
    private final int min;
    private final int max;
    private final int lootingBonusMax;
    @Nullable
    private final class_2960 targetEntityId;

    public ReplaceSimpleItemModifier(List<class_5341> conditions, class_2960 itemId, int min, int max, int lootingBonusMax, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.itemId = itemId;
        this.min = min;
        this.max = max;
        this.lootingBonusMax = lootingBonusMax;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 context) {
        // A null targetEntityId skips the entity check entirely; otherwise both a missing killed
        // value and a non-matching id end the call early.
        if (this.targetEntityId != null) {
            class_1297 killed = context.method_296(class_181.field_1226);
            if (killed == null) return generatedLoot;
            class_2960 id = class_7923.field_41177.method_10221(killed.method_5864());
            if (!this.targetEntityId.equals(id)) return generatedLoot;
        }
        // Checked before the lookup and any random draw, so empty loot consumes no randomness and
        // never reaches the slot pick, which draws from the list size.
        if (generatedLoot.isEmpty()) return generatedLoot;
        // An id that the registry does not hold gives an empty Optional, so a misconfigured item
        // quietly leaves the loot as generated.
        java.util.Optional<class_1792> optItem = class_7923.field_41178.method_17966(this.itemId);
        if (optItem.isEmpty()) return generatedLoot;
        class_1792 item = optItem.get();
        class_5819 rng = context.method_294();
        int baseCount;
        // Equal bounds use min directly; with min 1 and max 3 the count is method_43048(3) + 1.
        if (this.min == this.max) baseCount = this.min; else baseCount = rng.method_43048(this.max - this.min + 1) + this.min;
        int looting = LootCtxUtil.getLootingLevel(context);
        // With lootingBonusMax 2 and looting 3, a draw r from method_43048(3) gives a bonus of r *
        // 3; a lootingBonusMax of zero or less always gives no bonus.
        int bonus = this.lootingBonusMax > 0 ? rng.method_43048(this.lootingBonusMax + 1) * looting : 0;
        // Negative sums clamp to 0, and a zero count then returns the loot untouched rather than
        // writing an empty stack.
        int finalCount = Math.max(0, baseCount + bonus);
        if (finalCount <= 0) return generatedLoot;
        // One slot is chosen at random and replaced; the list's size stays the same.
        int index = rng.method_43048(generatedLoot.size());
        generatedLoot.set(index, new class_1799(item, finalCount));
        return generatedLoot;
    }

    @Override public Codec<? extends CompatLootModifier> codec() { return CODEC; }
}
