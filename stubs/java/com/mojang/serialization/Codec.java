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
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Boolean> BOOL = Impl.prim("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Integer> INT = Impl.prim("Int", (o, in) -> o.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    Codec<Long> LONG = Impl.prim("Long", (o, in) -> o.getNumberValue(in).map(Number::longValue), DynamicOps::createLong);
    Codec<Float> FLOAT = Impl.prim("Float", (o, in) -> o.getNumberValue(in).map(Number::floatValue), DynamicOps::createFloat);
    Codec<Double> DOUBLE = Impl.prim("Double", (o, in) -> o.getNumberValue(in).map(Number::doubleValue), DynamicOps::createDouble);
    Codec<String> STRING = Impl.prim("String", DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Dynamic<?>> PASSTHROUGH = Impl.codec("Passthrough", (o, in) -> DataResult.success(new Dynamic<>(o, in)), (d, o, prefix) -> {
        Object v = Impl.convert(d, o);
        return Objects.equals(v, o.empty()) ? DataResult.success(prefix) : o.mergeToPrimitive(prefix, v);
    });

    static <A> Codec<A> unit(A value) { return unit(() -> value); }
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        Codec<?>[] held = new Codec<?>[1];
        @SuppressWarnings("unchecked") Supplier<Codec<A>> get = () -> (Codec<A>) (held[0] != null ? held[0] : (held[0] = supplier.get()));
        return Impl.codec("Lazy", (o, in) -> get.get().parse(o, in), (a, o, p) -> get.get().encode(a, o, p));
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return Impl.codec("Map", (o, in) -> o.getMapValues(in).flatMap(s -> {
            Map<K, V> out = new LinkedHashMap<>();
            for (Pair<Object, Object> p : (Iterable<Pair<Object, Object>>) s::iterator) {
                DataResult<K> k = keyCodec.parse(o, p.getFirst());
                DataResult<V> v = elementCodec.parse(o, p.getSecond());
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
    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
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
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return optional(name, false); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return withDefault(optional(name, false), defaultValue); }
    private MapCodec<A> withDefault(MapCodec<Optional<A>> c, A def) {
        return c.xmap(o -> o.orElse(def), a -> Objects.equals(a, def) ? Optional.empty() : Optional.of(a));
    }
    private MapCodec<Optional<A>> optional(String name, boolean lenient) {
        return Impl.map(name, (o, m) -> {
            Object v = m.get(name);
            if (v == null || Objects.equals(v, o.empty())) return DataResult.success(Optional.empty());
            DataResult<A> r = parse(o, v);
            return lenient && r.isError() ? DataResult.success(Optional.empty()) : r.map(Optional::of);
        }, (a, o, b) -> a.isPresent() ? b.add(name, encodeStart(o, a.get())) : b);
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
