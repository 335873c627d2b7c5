// Stand-in for Minecraft 1.21.1 StructurePool (class_3785): jigsaw template pools, referred to by id.
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_3785 {
    /** A pool id decoded to a reference holding that key (bound when the pool registry is filled). */
    public static final Codec<class_6880<class_3785>> field_24954 = class_2960.field_25139.xmap(
            id -> new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41249, id), null),
            entry -> entry.method_40230().orElseThrow().method_29177());
}
