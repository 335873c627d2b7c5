// Stand-in for Minecraft 1.21.1 LootCondition (class_5341): a loot context predicate, with the entry codec dispatching on "condition".
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

public interface class_5341 extends Predicate<class_47> {
    /** Entry codec: {"condition": "<type id>", ...fields of that type's map codec} (inline entries only). */
    @SuppressWarnings("unchecked")
    Codec<class_6880<class_5341>> field_51810 = Codec.PASSTHROUGH.flatXmap(dyn -> {
        // Input is first converted to JSON whatever its format; the game's dispatch codec reads
        // the caller's own format directly.
        JsonElement json = (JsonElement) dyn.convert(JsonOps.INSTANCE).getValue();
        JsonElement id = json.isJsonObject() ? json.getAsJsonObject().get("condition") : null;
        class_5342 type = id != null && id.isJsonPrimitive() ? class_7923.field_41135.method_10223(class_2960.method_12829(id.getAsString())) : null;
        if (type == null) return DataResult.error(() -> "Unknown loot condition: " + json);
        return type.comp_1878().codec().parse(JsonOps.INSTANCE, json).map(c -> class_6880.method_40223((class_5341) c));
    }, entry -> {
        class_5341 c = entry.comp_349();
        class_2960 id = class_7923.field_41135.method_10221(c.method_29325());
        if (id == null) return DataResult.error(() -> "Unregistered loot condition type: " + c);
        return ((MapCodec<class_5341>) c.method_29325().comp_1878()).codec().encodeStart(JsonOps.INSTANCE, c).map(json -> {
            JsonObject out = new JsonObject();
            out.addProperty("condition", id.toString());
            json.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            return new Dynamic<>(JsonOps.INSTANCE, (JsonElement) out);
        });
    });

    class_5342 method_29325();
}
