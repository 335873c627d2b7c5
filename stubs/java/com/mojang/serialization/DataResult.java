// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult: a success value or an error message (with optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    /**
     * Unlike DataFixerUpper's results, which also carry a Lifecycle, these records carry none, so
     * no stability is tracked.
     */
    record Success<R>(R value) implements DataResult<R> {
        @Override public String toString() { return "DataResult.Success[" + value + "]"; }
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        @Override public String toString() { return "DataResult.Error['" + message() + "'" + partialValue.map(p -> ": " + p).orElse("") + "]"; }
    }

    static <R> DataResult<R> success(R result) { return new Success<>(result); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }
    static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.of(partial)); }

    default Optional<R> result() { return this instanceof Success<R> s ? Optional.of(s.value()) : Optional.empty(); }
    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }
    default boolean isSuccess() { return this instanceof Success; }
    default boolean isError() { return this instanceof Error; }
    default Optional<R> partialOrResult() { return this instanceof Error<R> e ? e.partialValue() : result(); }
    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Error<R> e) throw exception.apply(e.message());
        return ((Success<R>) this).value();
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (this instanceof Success<R> s) return new Success<>(f.apply(s.value()));
        Error<R> e = (Error<R>) this;
        return new Error<>(e.messageSupplier(), e.partialValue().map(f));
    }
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (this instanceof Success<R> s) return f.apply(s.value());
        Error<R> e = (Error<R>) this;
        return new Error<>(e.messageSupplier(), e.partialValue().map(f).flatMap(DataResult::partialOrResult));
    }
}
