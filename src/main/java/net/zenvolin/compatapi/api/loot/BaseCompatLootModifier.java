/*
 * Base class for loot modifiers that carry a list of loot conditions. apply tests each non-null
 * condition against the loot context, and it hands the loot to the subclass's doApply only if all
 * of them pass; otherwise it returns the list untouched. CONDITIONS_CODEC lets subclass codecs
 * read an optional "conditions" JSON array. It turns each element into a condition through
 * class_5341.field_51810, and converts back again when encoding.
 */
package net.zenvolin.compatapi.api.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_6880;

public abstract class BaseCompatLootModifier implements CompatLootModifier {
    /* Convert arbitrary Dynamic/JSON to JsonElement using Mojang codec core */
    private static final Codec<JsonElement> JSON_ELEMENT_CODEC =
            Codec.PASSTHROUGH.comapFlatMap(dyn -> {
                // Converting through JsonOps lets a Dynamic in any ops become a Gson tree. A value
                // that does not end up as a JsonElement yields a DataResult error instead of a
                // cast failure.
                Object v = dyn.convert(JsonOps.INSTANCE).getValue();
                return (v instanceof JsonElement je) ? DataResult.success(je)
                        : DataResult.error(() -> "Expected JsonElement");
            }, je -> new Dynamic<>(JsonOps.INSTANCE, je));

    /** Codec: parse list<JsonElement> -> List<LootCondition> (vanilla LootCondition.CODEC), and back. */
    public static final MapCodec<List<class_5341>> CONDITIONS_CODEC =
            JSON_ELEMENT_CODEC.listOf()
                    .optionalFieldOf("conditions", List.of())
                    .flatXmap(BaseCompatLootModifier::decodeConditions, BaseCompatLootModifier::encodeConditions);

    /**
     * Never null, because the constructor replaces null with an empty list. An empty list means
     * apply always reaches doApply.
     */
    protected final List<class_5341> conditions;

    protected BaseCompatLootModifier(List<class_5341> conditions) {
        this.conditions = conditions == null ? List.of() : conditions;
    }

    @Override
    public final ObjectArrayList<class_1799> apply(ObjectArrayList<class_1799> loot, class_47 ctx) {
        for (class_5341 c : conditions) {
            if (c == null) continue;
            boolean ok;
            // A condition that throws counts as failed, so a broken condition blocks this modifier
            // instead of propagating out of apply.
            try { ok = c.test(ctx); } catch (Throwable ignored) { ok = false; }
            // The first failing condition ends the loop and later conditions are not tested.
            if (!ok) return loot; // conditions not met -> passthrough
        }
        return doApply(loot, ctx);
    }

    /** Implement the actual loot mutation. Only called when all conditions pass. */
    protected abstract ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> loot, class_47 ctx);

    @Override
    public abstract Codec<? extends CompatLootModifier> codec();

    /** JSON list -> List<LootCondition> */
    private static DataResult<List<class_5341>> decodeConditions(List<JsonElement> list) {
        try {
            if (list == null || list.isEmpty()) return DataResult.success(List.of());
            List<class_5341> out = new ArrayList<>(list.size());
            for (JsonElement el : list) {
                // JSON nulls in the array are dropped, so [null, {...}] decodes to a one-element
                // list.
                if (el == null || el.isJsonNull()) continue;
                Optional<class_6880<class_5341>> parsed =
                        class_5341.field_51810.parse(JsonOps.INSTANCE, el).result();
                // One unparsable element fails the whole list, unlike nulls, which are skipped.
                // The message does not carry the parser's own reason.
                if (parsed.isEmpty()) return DataResult.error(() -> "Loot condition parse failed");
                class_6880<class_5341> h = parsed.get();
                class_5341 c = h.comp_349();
                if (c == null) return DataResult.error(() -> "Null loot condition");
                out.add(c);
            }
            // List.copyOf makes the decoded list immutable, so conditions reaching a constructor
            // through this codec cannot be modified afterwards.
            return DataResult.success(List.copyOf(out));
        } catch (Throwable t) {
            return DataResult.error(() -> "Loot condition decode failed: " + t);
        }
    }

    /** List<LootCondition> -> JSON list */
    private static DataResult<List<JsonElement>> encodeConditions(List<class_5341> list) {
        try {
            if (list == null || list.isEmpty()) return DataResult.success(List.of());
            List<JsonElement> out = new ArrayList<>(list.size());
            for (class_5341 c : list) {
                if (c == null) continue;
                // Each condition is wrapped in a class_6880, the form field_51810 works on, as
                // decodeConditions shows. Null conditions are skipped, so the output can be
                // shorter than the input.
                class_6880<class_5341> h = class_6880.method_40223(c);
                Optional<JsonElement> encoded =
                        class_5341.field_51810.encodeStart(JsonOps.INSTANCE, h).result();
                if (encoded.isEmpty()) return DataResult.error(() -> "Loot condition encode failed");
                out.add(encoded.get());
            }
            return DataResult.success(List.copyOf(out));
        } catch (Throwable t) {
            return DataResult.error(() -> "Loot condition encode failed: " + t);
        }
    }
}
