// Stand-in for Minecraft 1.21.1 ResourcePackManager (class_3283): scans its providers, enables packs, opens them.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class class_3283 {
    private final Set<class_3285> field_14227;
    private Map<String, class_3288> field_14226 = Map.of();
    private List<class_3288> field_14225 = List.of();

    public class_3283(class_3285... providers) {
        this.field_14227 = Set.copyOf(Arrays.asList(providers));
    }

    /** scanPacks: asks every provider for its profiles (by id), keeping the enabled ids that still exist. */
    public void method_14445() {
        List<String> enabled = method_29210();
        Map<String, class_3288> profiles = new TreeMap<>();
        for (class_3285 provider : field_14227) provider.method_14453(p -> profiles.put(p.method_14463(), p));
        field_14226 = profiles;
        method_14447(enabled);
    }

    /** getIds */
    public Collection<String> method_29206() { return List.copyOf(field_14226.keySet()); }

    /** getEnabledIds */
    public List<String> method_29210() { return field_14225.stream().map(class_3288::method_14463).toList(); }

    /** setEnabledProfiles: the known ids in the given order, BOTTOM packs first. */
    public void method_14447(Collection<String> ids) {
        List<class_3288> enabled = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            class_3288 p = field_14226.get(id);
            if (p != null) enabled.add(p);
        }
        enabled.sort(Comparator.comparing(p -> p.method_14466() != class_3288.class_3289.field_14281));
        field_14225 = List.copyOf(enabled);
    }

    /** createResourcePacks: opens the enabled packs, lowest first. */
    public List<class_3262> method_29211() {
        return field_14225.stream().map(class_3288::method_14458).toList();
    }
}
