/*
 * Removes every stack of one item, given as itemId, from the generatedLoot list. When
 * targetEntityId is set, this happens only if the context's class_181.field_1226 value has that
 * id. doApply applies that filter, resolves itemId through class_7923.field_41178, and removes
 * matching stacks in a single removeIf pass. The same list instance is returned in every case.
 */
package net.zenvolin.compatapi.api.loot.type;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.zenvolin.compatapi.api.loot.BaseCompatLootModifier;
import net.zenvolin.compatapi.api.loot.CompatLootModifier;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class RemoveItemModifier  extends BaseCompatLootModifier {
    /**
     * item is required. An absent target_entity decodes to null, and null encodes back as an
     * absent field.
     */
    public static final Codec<RemoveItemModifier> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CONDITIONS_CODEC.forGetter(m -> m.conditions),
                    class_2960.field_25139.fieldOf("item").forGetter(m -> m.itemId),
                    class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, item, targetOpt) ->
                    new RemoveItemModifier(conds, item, targetOpt.orElse(null))
            )
    );

    private final class_2960 itemId;
    private final @Nullable class_2960 targetEntityId;

    public RemoveItemModifier(List<class_5341> conditions, class_2960 itemId, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.itemId = itemId;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx) {
        if (targetEntityId != null) {
            class_1297 ent = ctx.method_296(class_181.field_1226);
            // With no entity in the context a set target cannot match, so nothing is removed.
            if (ent == null) {
                return generatedLoot;
            }
            class_2960 key = class_7923.field_41177.method_10221(ent.method_5864());
            if (!targetEntityId.equals(key)) {
                return generatedLoot;
            }
        }

        Optional<class_1792> opt = class_7923.field_41178.method_17966(itemId);
        if (opt.isEmpty()) {
            // An id that does not resolve removes nothing.
            return generatedLoot;
        }
        class_1792 item = opt.get();

        // Matching compares each stack's method_7909() item by reference with the resolved item,
        // so stack size plays no part.
        generatedLoot.removeIf(stack -> stack.method_7909() == item);
        return generatedLoot;
    }

    @Override
    public Codec<? extends CompatLootModifier> codec() {
        return CODEC;
    }
}
