// Stand-in for Minecraft 1.21.1 StructurePoolBasedGenerator (class_3778): the jigsaw generator, reduced to its start.
package net.minecraft;

import java.util.Optional;

public final class class_3778 {
    private class_3778() {}

    /** generate: the game lays out pieces from the pool; the stand-in returns a start at the given origin. */
    public static Optional<class_3195.class_7150> method_30419(class_3195.class_7149 context, class_6880<class_3785> pool,
            Optional<class_2960> startJigsaw, int size, class_2338 pos, boolean expansionHack,
            Optional<class_2902.class_2903> projectToHeightmap, int maxDistance, class_8891 aliases,
            class_9778 padding, class_9822 liquid) {
        return Optional.of(new class_3195.class_7150(pos));
    }
}
