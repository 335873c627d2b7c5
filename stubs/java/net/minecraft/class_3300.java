// Stand-in for Minecraft 1.21.1 ResourceManager (class_3300): resources of the enabled packs by id or path prefix.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface class_3300 {
    /** getResource (declared by ResourceFactory in the game): the top pack's copy */
    Optional<class_3298> method_14486(class_2960 id);

    /** findAllResources: every pack's copy, lowest pack first */
    Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate);
}
