// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: decodes and encodes values for real through any DynamicOps (JsonOps here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Integer> INT = Impl.prim("Int", (o, in) -> o.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    Codec<Float> FLOAT = Impl.prim("Float", (o, in) -> o.getNumberValue(in).map(Number::floatValue), DynamicOps::createFloat);
    Codec<String> STRING = Impl.prim("String", DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Dynamic<?>> PASSTHROUGH = Impl.codec("Passthrough", (o, in) -> DataResult.success(new Dynamic<>(o, in)), (d, o, prefix) -> {
        Object v = Impl.convert(d, o);
        return Objects.equals(v, o.empty()) ? DataResult.success(prefix) : o.mergeToPrimitive(prefix, v);
    });

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return Impl.codec("Map", (o, in) -> o.getMapValues(in).flatMap(s -> {
            Map<K, V> out = new LinkedHashMap<>();
            for (Pair<Object, Object> p : (Iterable<Pair<Object, Object>>) s::iterator) {
                DataResult<K> k = keyCodec.parse(o, p.getFirst());
                DataResult<V> v = elementCodec.parse(o, p.getSecond());
                // The first bad key or value ends decoding with that error and no partial map,
                // whereas DataFixerUpper's map codec collects every entry's error and keeps the
                // entries that decoded.
                if (k.isError()) return DataResult.error(k.error().get().messageSupplier());
                if (v.isError()) return DataResult.error(v.error().get().messageSupplier());
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(out));
        }), (map, o, prefix) -> {
            RecordBuilder<Object> b = o.mapBuilder();
            map.forEach((k, v) -> {
                DataResult<Object> ek = keyCodec.encodeStart(o, k);
                b.withErrorsFrom(ek);
                ek.flatMap(o::getStringValue).result().ifPresent(key -> b.add(key, elementCodec.encodeStart(o, v)));
            });
            return b.build(prefix);
        });
    }
    static Codec<Integer> intRange(int min, int max) { return Impl.checked(INT, v -> v >= min && v <= max, "[" + min + ":" + max + "]"); }

    default Codec<List<A>> listOf() {
        return Impl.codec("List[" + this + "]", (o, in) -> o.getStream(in).flatMap(s -> {
            List<A> out = new ArrayList<>();
            for (Object e : (Iterable<Object>) s::iterator) {
                DataResult<A> r = parse(o, e);
                // Decoding stops at the first element that fails, with no partial list, whereas
                // DataFixerUpper's list codec reports every failed element and keeps the ones that
                // decoded.
                if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
                out.add(r.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(out));
        }), (list, o, prefix) -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> r = encodeStart(o, a);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return o.mergeToPrimitive(prefix, o.createList(out.stream()));
        });
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return Impl.codec(toString(), (o, in) -> parse(o, in).map(to), (s, o, p) -> encode(from.apply(s), o, p));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return Impl.codec(toString(), (o, in) -> parse(o, in).flatMap(a -> Impl.<S>up(to.apply(a))),
                (s, o, p) -> Impl.<A>up(from.apply(s)).flatMap(a -> encode(a, o, p)));
    }

    default MapCodec<A> fieldOf(String name) {
        return Impl.map(name, (o, m) -> {
            Object v = m.get(name);
            return v == null ? DataResult.error(() -> "No key " + name + " in " + m) : parse(o, v);
        }, (a, o, b) -> b.add(name, encodeStart(o, a)));
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return Impl.map(name, (o, m) -> {
            Object v = m.get(name);
            if (v == null || Objects.equals(v, o.empty())) return DataResult.success(Optional.empty());
            return parse(o, v).map(Optional::of);
        }, (a, o, b) -> a.isPresent() ? b.add(name, encodeStart(o, a.get())) : b);
    }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }
    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return Impl.map("Dispatch[" + typeKey + "]", (o, m) -> {
            Object t = m.get(typeKey);
            if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + m);
            return parse(o, t).flatMap(a -> Impl.<E>up(codec.apply(a).decode(o, m)));
        }, (e, o, b) -> {
            A a = type.apply(e);
            b.add(typeKey, encodeStart(o, a));
            return ((MapCodec<E>) codec.apply(a)).encode(e, o, b);
        });
    }
}
