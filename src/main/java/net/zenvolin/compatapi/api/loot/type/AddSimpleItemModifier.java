/*
 * Adds one stack of a fixed item id to the generatedLoot list. Its count is drawn between min and
 * max and raised by a looting bonus. doApply checks the optional target entity and resolves itemId
 * through class_7923.field_41178. It then draws the base count and the bonus, in that order, from
 * the random source returned by ctx.method_294(). CODEC maps the item, min, max, looting_bonus_max
 * and optional target_entity fields onto the constructor.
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

public class AddSimpleItemModifier extends BaseCompatLootModifier {
    public static final Codec<AddSimpleItemModifier> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CONDITIONS_CODEC.forGetter(m -> m.conditions),
                    class_2960.field_25139.fieldOf("item").forGetter(m -> m.itemId),
                    Codec.INT.fieldOf("min").forGetter(m -> m.min),
                    Codec.INT.fieldOf("max").forGetter(m -> m.max),
                    Codec.INT.fieldOf("looting_bonus_max").forGetter(m -> m.lootingBonusMax),
                    class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, item, min, max, lootMax, targetOpt) ->
                    new AddSimpleItemModifier(conds, item, min, max, lootMax, targetOpt.orElse(null))));

    private final class_2960 itemId;
    private final int min;
    private final int max;
    private final int lootingBonusMax;
    private final @Nullable class_2960 targetEntityId;

    public AddSimpleItemModifier(List<class_5341> conditions, class_2960 itemId, int min, int max, int lootingBonusMax, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.itemId = itemId;
        this.min = min;
        this.max = max;
        this.lootingBonusMax = lootingBonusMax;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx) {
        // The entity is read before the filter check but is only consulted when targetEntityId is
        // set.
        class_1297 ent = ctx.method_296(class_181.field_1226);
        if (targetEntityId != null) {
            if (ent == null) return generatedLoot;
            class_2960 key = class_7923.field_41177.method_10221(ent.method_5864());
            if (!targetEntityId.equals(key)) return generatedLoot;
        }

        Optional<class_1792> optItem = class_7923.field_41178.method_17966(itemId);
        // An item id that does not resolve leaves the list unchanged.
        if (optItem.isEmpty()) return generatedLoot;
        class_1792 item = optItem.get();


        int looting = LootCtxUtil.getLootingLevel(ctx);

        class_5819 rnd = ctx.method_294();
        // min 2, max 5 draws with bound 4 and adds 2, giving 2 to 5 when method_43048 returns 0 up
        // to the bound minus one. Equal bounds take min with no draw, so one fewer draw is taken
        // from rnd.
        int base = (min == max) ? min : rnd.method_43048(max - min + 1) + min;
        // lootingBonusMax 1 at looting level 2 adds either 0 or 2. At level 0 the bonus is always
        // 0, but the draw is still taken whenever lootingBonusMax is positive.
        int bonus = (lootingBonusMax > 0) ? rnd.method_43048(lootingBonusMax + 1) * looting : 0;
        // A negative sum, which a negative min can produce, is clamped to zero, so no stack is
        // added.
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
