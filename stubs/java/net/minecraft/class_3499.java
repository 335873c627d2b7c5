// Stand-in for Minecraft 1.21.1 StructureTemplate (class_3499): only its block info record.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3499 {
    /** StructureBlockInfo: position, state and block entity NBT of one template block. */
    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, @Nullable class_2487 comp_1343) {}
}
