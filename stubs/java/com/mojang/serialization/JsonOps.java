// Stand-in for DataFixerUpper's com.mojang.serialization.JsonOps: DynamicOps over Gson JsonElement values.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.math.BigDecimal;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }
    @Override public JsonElement createList(Stream<JsonElement> input) {
        JsonArray a = new JsonArray();
        input.forEach(a::add);
        return a;
    }
    @Override public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
        JsonObject o = new JsonObject();
        map.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
        return o;
    }
    private static JsonPrimitive prim(JsonElement e) { return e instanceof JsonPrimitive p ? p : null; }
    @Override public DataResult<Number> getNumberValue(JsonElement input) {
        JsonPrimitive p = prim(input);
        if (p != null && p.isNumber()) return DataResult.success(p.getAsNumber());
        if (p != null && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<String> getStringValue(JsonElement input) {
        JsonPrimitive p = prim(input);
        return p != null && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement input) {
        JsonPrimitive p = prim(input);
        if (p != null && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        if (p != null && p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + input);
    }
    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        // Array elements pass through as they are, JsonNull included; DFU's JsonOps turns JsonNull
        // elements into null.
        return input instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a json array: " + input);
    }
    @Override public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
        // Values pass through unchanged here; DFU's JsonOps turns a JsonNull value into null.
        return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
    }
    @Override @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps instanceof JsonOps) return (U) input;
        if (input instanceof JsonObject) return convertMap(outOps, input);
        if (input instanceof JsonArray) return convertList(outOps, input);
        JsonPrimitive p = prim(input);
        if (p == null) return outOps.empty();
        if (p.isString()) return outOps.createString(p.getAsString());
        if (p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
        // Only int, long or double come out here; DFU's JsonOps also narrows to byte, short or
        // float when the value fits, e.g. 5 becomes a byte there but an int here.
        BigDecimal d = p.getAsBigDecimal();
        if (d.stripTrailingZeros().scale() > 0 || d.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || d.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0)
            return outOps.createDouble(d.doubleValue());
        long l = d.longValue();
        return l == (int) l ? outOps.createInt((int) l) : outOps.createLong(l);
    }
    @Override public String toString() { return "JSON"; }
}
