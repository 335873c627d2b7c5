// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: how codecs read and build values of one format (JsonOps for Gson).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createBoolean(boolean b);
    T createList(Stream<T> input);
    T createMap(Stream<Pair<T, T>> map);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    <U> U convertTo(DynamicOps<U> outOps, T input);

    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

    default DataResult<MapLike<T>> getMap(T input) {
        // A key seen twice keeps its later value here, whereas DataFixerUpper's getMap turns
        // duplicate keys into an error result.
        return getMapValues(input).map(s -> MapLike.forMap(s.collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> b, LinkedHashMap::new)), this));
    }
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return Objects.equals(prefix, empty()) ? DataResult.success(value) : DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
    }
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (Objects.equals(map, empty())) return DataResult.success(createMap(values));
        return getMapValues(map).map(s -> {
            Map<T, T> all = new LinkedHashMap<>();
            s.forEach(p -> all.put(p.getFirst(), p.getSecond()));
            all.putAll(values);
            return createMap(all);
        });
    }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder<>(this); }
    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }
    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty()).map(p -> Pair.of(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond()))));
    }
}
