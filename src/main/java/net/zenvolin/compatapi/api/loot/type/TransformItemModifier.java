/*
 * Applies the configured SNBT patch to stacks of the generated loot, after an optional
 * target_entity check. The patch string is parsed lazily on first use and cached in parsedTag, so
 * later calls reuse that tag. doApply then walks the list in place, skipping stacks by method_7960
 * and, when matchItem is set, by registry id. It writes merged custom data back onto each
 * remaining stack, and the list itself is never resized or reordered.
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
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Merges a fixed SNBT patch into the custom data (minecraft:custom_data) of generated stacks. When
 * match_item is set, only stacks of that item are patched, and target_entity limits the entity
 * type.
 */
public class TransformItemModifier extends BaseCompatLootModifier {

    /**
     * nbt is kept as a raw string and only parsed on the first doApply, so a malformed patch is
     * not rejected when the modifier is decoded.
     */
    public static final Codec<TransformItemModifier> CODEC =
        RecordCodecBuilder.create(inst -> inst
            .group(CONDITIONS_CODEC.forGetter(m -> m.conditions),
                class_2960.field_25139.optionalFieldOf("match_item").forGetter(m -> Optional.ofNullable(m.matchItem)),
                Codec.STRING.fieldOf("nbt").forGetter(m -> m.nbtString),
                class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, match, nbt, target) -> new TransformItemModifier(conds, match.orElse(null), nbt, target.orElse(null))));

    @Nullable
    private final class_2960 matchItem;
    private final String nbtString; // raw SNBT
    @Nullable
    private final class_2960 targetEntityId;
    /**
     * Null until getTagSafe first runs; from then on it always holds a tag.
     */
    private class_2487 parsedTag; // cached

    public TransformItemModifier(List<class_5341> conditions, @Nullable class_2960 matchItem, String nbtString, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.matchItem = matchItem;
        this.nbtString = nbtString;
        this.targetEntityId = targetEntityId;
    }

    /**
     * Any exception from parsing is caught and an empty tag cached instead. An unparsable string
     * is therefore tried only once, and afterwards the early return in doApply makes the modifier
     * do nothing.
     */
    private class_2487 getTagSafe() {
        if (this.parsedTag != null) return this.parsedTag;
        try {
            this.parsedTag = class_2522.method_10718(this.nbtString);
        } catch (Exception e) {
            this.parsedTag = new class_2487();
        }
        return this.parsedTag;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 context) {
        // With a target set, a missing killed value or a different entity registry id returns the
        // loot before the patch is even parsed.
        if (this.targetEntityId != null) {
            class_1297 killed = context.method_296(class_181.field_1226);
            if (killed == null) return generatedLoot;
            class_2960 id = class_7923.field_41177.method_10221(killed.method_5864());
            if (!this.targetEntityId.equals(id)) return generatedLoot;
        }
        class_2487 patch = getTagSafe();
        // The same early exit covers both a genuinely empty patch and one that failed to parse.
        if (patch.method_33133()) return generatedLoot; // nothing to merge
        for (var iter = generatedLoot.iterator(); iter.hasNext(); ) {
            class_1799 stack = iter.next();
            // Stacks for which method_7960 is true are passed over and left as they are.
            if (stack.method_7960()) continue;
            if (this.matchItem != null) {
                // A null matchItem skips this check, so every stack that was not skipped above
                // gets the patch.
                class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
                if (!this.matchItem.equals(id)) continue;
            }
            // Merge tag
            class_9279 currentData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
            // Starts from the stack's current data, or empty custom data when it has none,
            // and writes the merged tag back onto the stack.
            class_2487 merged = currentData.method_57461();
            merged.method_10543(patch.method_10553());
            // The stack is changed in place, so the list holds the same stack objects it had
            // before, now carrying the merged data.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(merged));
        }
        return generatedLoot;
    }

    /**
     * Returns the shared CODEC, so match_item, nbt and target_entity round-trip, with nbt written
     * back as its raw string.
     */
    @Override public Codec<? extends CompatLootModifier> codec() { return CODEC; }
}
