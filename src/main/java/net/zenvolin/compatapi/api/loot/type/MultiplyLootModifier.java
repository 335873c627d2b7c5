/*
 * Scales the count of every stack in the generatedLoot list by factor, in place. When
 * targetEntityId is set, this happens only if the context's class_181.field_1226 value has that
 * id. Each new count is the stack's method_7947() count times factor, rounded with Math.round and
 * written back through method_7939. Stacks whose result is zero or less are removed in the same
 * removeIf pass.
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
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class MultiplyLootModifier extends BaseCompatLootModifier {

    /**
     * target_entity may be omitted. It then decodes to null, which switches the entity filter off.
     */
    public static final Codec<MultiplyLootModifier> CODEC = RecordCodecBuilder.create(
            inst -> inst
                    .group(
                            CONDITIONS_CODEC.forGetter(m -> m.conditions),
                            Codec.FLOAT.fieldOf("factor").forGetter(m -> m.factor),
                            class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
                    )
                    .apply(inst, (conds, factor, targetOpt) ->
                            new MultiplyLootModifier(conds, factor, targetOpt.orElse(null))
                    )
    );

    private final float factor;
    private final @Nullable class_2960 targetEntityId;

    public MultiplyLootModifier(List<class_5341> conditions, float factor, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.factor = factor;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx) {
        if (targetEntityId != null) {
            class_1297 ent = ctx.method_296(class_181.field_1226);
            // With no entity in the context a set target cannot match, so the counts stay as they
            // are.
            if (ent == null) {
                return generatedLoot;
            }
            class_2960 key = class_7923.field_41177.method_10221(ent.method_5864());
            if (!targetEntityId.equals(key)) {
                return generatedLoot;
            }
        }
        // Stacks that round down to zero are dropped
        generatedLoot.removeIf(stack -> {
            // Math.round rounds halves up. 3 times 0.5 gives 1.5, which becomes 2, while 1 times
            // 0.4 rounds to 0 and the stack is removed. A negative factor removes every stack.
            int newCount = Math.round(stack.method_7947() * factor);
            if (newCount <= 0) {
                return true;
            }
            stack.method_7939(newCount);
            return false;
        });
        return generatedLoot;
    }

    @Override
    public Codec<? extends CompatLootModifier> codec() {
        return CODEC;
    }
}
