// Stand-in for Minecraft 1.21.1 LifecycledResourceManagerImpl (class_6861): a resource manager over a list of packs, later packs overriding earlier ones.
package net.minecraft;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

public class class_6861 implements class_6860 {
    private final class_3264 type;
    private final List<class_3262> packs;

    public class_6861(class_3264 type, List<class_3262> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        // Pack filter sections are ignored here and in the listing below; in the game a later
        // pack's filter hides matching files of earlier packs.
        for (int i = packs.size() - 1; i >= 0; i--) {
            class_7367<InputStream> in = packs.get(i).method_14405(type, id);
            if (in != null) return Optional.of(new class_3298(packs.get(i), in));
        }
        return Optional.empty();
    }

    @Override
    public Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, List<class_3298>> out = new TreeMap<>();
        for (class_3262 pack : packs)
            for (String ns : pack.method_14406(type))
                pack.method_14408(type, ns, startingPath, (id, in) -> {
                    if (allowedPathPredicate.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).add(new class_3298(pack, in));
                });
        return out;
    }

    @Override
    public void close() { packs.forEach(class_3262::close); }
}
