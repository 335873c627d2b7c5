// Stand-in for Minecraft 1.21.1 Registry (class_2378): id <-> value lookups over a registry.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();

    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    Optional<T> method_17966(class_2960 id);

    boolean method_10250(class_2960 id);

    Set<class_2960> method_10235();

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    class_6880<T> method_47983(T value);

    /** getCodec: values by their id. */
    default Codec<T> method_39673() {
        return class_2960.field_25139.comapFlatMap(id -> {
            T v = method_10223(id);
            return v != null ? DataResult.success(v) : DataResult.error(() -> "Unknown registry key in " + method_30517().method_29177() + ": " + id);
        }, this::method_10221);
    }

    /**
     * Unlike the game, which adds through any mutable registry, this needs a class_2370 and throws
     * ClassCastException for any other.
     */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).method_10272(id, entry);
        return entry;
    }
}
