// Stand-in for Minecraft 1.21.1 StructureProcessor (class_3491): rewrites block infos as a template is placed.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_3491 {
    /** process: the info to place instead of current, or null to place nothing. */
    @Nullable
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
            class_3499.class_3501 original, class_3499.class_3501 current, class_3492 data) {
        return current;
    }

    /** getType */
    protected abstract class_3828<?> method_16772();
}
