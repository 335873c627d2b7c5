// Stand-in for Minecraft 1.21.1 StructureProcessorType (class_3828): a registered type naming a processor codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public interface class_3828<P extends class_3491> {
    /** The processor codec: "processor_type" names the type, whose codec reads the rest. */
    Codec<class_3491> field_25013 =
            class_7923.field_41161.method_39673().dispatch("processor_type", class_3491::method_16772, class_3828::codec);

    MapCodec<P> codec();
}
