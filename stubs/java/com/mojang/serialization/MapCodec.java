// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: decodes/encodes an A from/into the fields of a map value.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) { return Impl.map("Unit", (o, m) -> DataResult.success(value.get()), (a, o, b) -> b); }

    public Codec<A> codec() {
        // The decoded pair's remainder is ops.empty() here; DFU's MapCodec.codec() returns the
        // whole input map as the remainder.
        return Impl.codec(toString(), (o, in) -> o.getMap(in).flatMap(m -> decode(o, m)), (a, o, prefix) -> encode(a, o, o.mapBuilder()).build(prefix));
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return Impl.map(toString(), (o, m) -> decode(o, m).map(to), (s, o, b) -> encode(from.apply(s), o, b));
    }
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return Impl.map(toString(), (o, m) -> decode(o, m).flatMap(a -> Impl.<S>up(to.apply(a))), (s, o, b) -> {
            DataResult<? extends A> a = from.apply(s);
            return a.isSuccess() ? encode(a.getOrThrow(), o, b) : b.withErrorsFrom(a);
        });
    }
}
