// Stand-in for Minecraft 1.21.1 Structure (class_3195): a data-driven structure read through its type's codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public abstract class class_3195 {
    /** The structure codec: "type" names the structure type, whose codec reads the rest. */
    public static final Codec<class_3195> field_37744 =
            class_7923.field_41147.method_39673().dispatch(class_3195::method_41618, class_7151::codec);

    protected final class_7302 field_38429;

    protected class_3195(class_7302 config) { this.field_38429 = config; }

    /** configCodecBuilder: the common settings every structure JSON carries. */
    public static <S extends class_3195> RecordCodecBuilder<S, class_7302> method_42697(RecordCodecBuilder.Instance<S> instance) {
        return class_7302.CODEC.forGetter(s -> s.field_38429);
    }

    /** getStructurePosition: where a start would be placed for the context's chunk, if anywhere. */
    protected abstract Optional<class_7150> method_38676(class_7149 context);

    /** getType */
    public abstract class_7151<?> method_41618();

    /** Config: biomes (an id or #tag, kept as text), generation step and terrain adaptation. */
    public record class_7302(String comp_686, String comp_688, String comp_689) {
        static final MapCodec<class_7302> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("biomes").forGetter(class_7302::comp_686),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(class_7302::comp_688),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(class_7302::comp_689)
        ).apply(i, class_7302::new));
    }

    /** Context: what structure placement hands a structure for one chunk. */
    public record class_7149(class_5455 comp_561, class_2794 comp_562, class_2919 comp_566, class_1923 comp_568, class_5539 comp_569) {}

    /** StructurePosition: the start's position. */
    public record class_7150(class_2338 comp_571) {}
}
