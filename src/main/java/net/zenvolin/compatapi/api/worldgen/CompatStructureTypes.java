/*
 * Registers the compatapi:compatstructure structure type, whose codec is
 * CompatConditionalJigsawStructure.CODEC, when the class initializes; calling the empty bootstrap
 * forces that initialization.
 */
package net.zenvolin.compatapi.api.worldgen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7151;
import net.minecraft.class_7923;

public final class CompatStructureTypes {

    /**
     * CompatConditionalJigsawStructure.method_41618 returns this instance.
     */
    public static final class_7151<CompatConditionalJigsawStructure> COMPATSTRUCTURE =
            class_2378.method_10230(
                    class_7923.field_41147,
                    class_2960.method_60655("compatapi", "compatstructure"),
                    (class_7151<CompatConditionalJigsawStructure>) () -> CompatConditionalJigsawStructure.CODEC
            );

    public static void bootstrap() {}

    private CompatStructureTypes() {}
}
