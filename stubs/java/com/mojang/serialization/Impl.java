// Stand-in helper (not a DFU class) for the DataFixerUpper stand-ins: builds Codec/MapCodec instances from plain lambdas.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.function.BiFunction;

@SuppressWarnings({"unchecked", "rawtypes"})
final class Impl {
    interface Dec<A> { DataResult<A> apply(DynamicOps<Object> ops, Object input); }
    interface Enc<A> { DataResult<Object> apply(A value, DynamicOps<Object> ops, Object prefix); }
    interface MDec<A> { DataResult<A> apply(DynamicOps<Object> ops, MapLike<Object> input); }
    interface MEnc<A> { RecordBuilder<Object> apply(A value, DynamicOps<Object> ops, RecordBuilder<Object> builder); }

    static <A> Codec<A> codec(String name, Dec<A> dec, Enc<A> enc) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return dec.apply((DynamicOps) ops, input).map(a -> Pair.of(a, ops.empty())); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return (DataResult) enc.apply(input, (DynamicOps) ops, prefix); }
            @Override public String toString() { return name; }
        };
    }

    static <A> MapCodec<A> map(String name, MDec<A> dec, MEnc<A> enc) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return dec.apply((DynamicOps) ops, (MapLike) input); }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return (RecordBuilder) enc.apply(input, (DynamicOps) ops, (RecordBuilder) prefix); }
            @Override public String toString() { return name; }
        };
    }

    static <A> Codec<A> prim(String name, Dec<A> read, BiFunction<DynamicOps<Object>, A, Object> write) {
        return codec(name, read, (a, ops, prefix) -> ops.mergeToPrimitive(prefix, write.apply(ops, a)));
    }

    static <S> DataResult<S> up(DataResult<? extends S> r) { return (DataResult<S>) r; }

    static <A> Codec<A> checked(Codec<A> c, java.util.function.Predicate<A> ok, String what) {
        java.util.function.Function<A, DataResult<A>> f = a -> ok.test(a) ? DataResult.success(a) : DataResult.error(() -> "Value " + a + " outside of range " + what, a);
        return c.flatXmap(f, f);
    }

    static <S> Object convert(Dynamic<S> d, DynamicOps<Object> ops) { return Dynamic.convert(d.getOps(), ops, d.getValue()); }

    private Impl() {}
}
