// Stand-in for Minecraft 1.21.1 DynamicRegistryManager (class_5455): the built-in registries plus
// data-driven ones (enchantments, structures, pools...), which start empty and are filled by their loaders.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5455 implements class_7225.class_7874 {
    private final Map<class_5321<?>, class_2370<?>> dynamic = new LinkedHashMap<>();

    /** The vanilla enchantments the stand-in needs (the game loads them from data/minecraft/enchantment). */
    public class_5455() { class_2378.method_10230(method_30530(class_7924.field_41265), class_1893.field_9110.method_29177(), new class_1887()); }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> builtIn = class_7923.field_41167.method_10223(key.method_29177());
        if (builtIn != null) return (class_2378<E>) builtIn;
        return (class_2378<E>) dynamic.computeIfAbsent(key, k -> new class_2370<>((class_5321) k));
    }

    @SuppressWarnings("unchecked")
    public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
        return (class_7225.class_7226<T>) method_30530(key);
    }
}
