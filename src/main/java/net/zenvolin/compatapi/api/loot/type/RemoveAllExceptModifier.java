/*
 * Keeps only stacks whose item appears in a whitelist and drops the rest from the generatedLoot
 * list. When targetEntityId is set, this happens only for an entity with that id. On each call,
 * doApply resolves every whitelist id through class_7923.field_41178 into a set. It then filters
 * the list in one removeIf pass by each stack's method_7909() item.
 */
package net.zenvolin.compatapi.api.loot.type;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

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

public class RemoveAllExceptModifier extends BaseCompatLootModifier {
    /**
     * whitelist is required and decodes as a list of ids. target_entity is optional and is null
     * when absent.
     */
    public static final Codec<RemoveAllExceptModifier> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CONDITIONS_CODEC.forGetter(m -> m.conditions),
                    class_2960.field_25139.listOf().fieldOf("whitelist").forGetter(m -> m.whitelistIds),
                    class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, whitelist, targetOpt) ->
                    new RemoveAllExceptModifier(conds, whitelist, targetOpt.orElse(null))
            )
    );

    private final List<class_2960> whitelistIds;
    private final @Nullable class_2960 targetEntityId;

    public RemoveAllExceptModifier(List<class_5341> conditions, List<class_2960> whitelistIds, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.whitelistIds = whitelistIds;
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

        Set<class_1792> allowed = new HashSet<>();
        for (class_2960 rl : whitelistIds) {
            // Ids that do not resolve are skipped silently, and duplicates collapse in the set.
            // For example, a whitelist of a, a and an unknown id allows only a.
            class_7923.field_41178.method_17966(rl).ifPresent(allowed::add);
        }

        // No resolvable whitelist entries: leave the loot untouched
        if (allowed.isEmpty()) {
            return generatedLoot;
        }

        // Stacks are matched by item alone, so the stack count plays no part in whether one is
        // kept.
        generatedLoot.removeIf(stack -> !allowed.contains(stack.method_7909()));
        return generatedLoot;
    }

    @Override
    public Codec<? extends CompatLootModifier> codec() {
        return CODEC;
    }
}
