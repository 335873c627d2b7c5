// Stand-in for DataFixerUpper's com.mojang.serialization.RecordBuilder: collects named fields (and errors) before building a map value.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> fields = new LinkedHashMap<>();
    private DataResult<?> failed;

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }
    public RecordBuilder<T> add(String key, T value) { fields.put(ops.createString(key), value); return this; }
    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresentOrElse(v -> add(key, v), () -> withErrorsFrom(value));
        return this;
    }
    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        if (result.isError() && failed == null) failed = result;
        return this;
    }
    public DataResult<T> build(T prefix) {
        if (failed != null) return DataResult.error(((DataResult.Error<?>) failed).messageSupplier());
        return ops.mergeToMap(prefix, fields);
    }
}
