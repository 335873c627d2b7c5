// Stand-in for Minecraft 1.21.1 LootContextParameterSet (class_8567) and its Builder (class_8568): world plus parameters.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_8567 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> params;

    class_8567(class_3218 world, Map<class_169<?>, Object> params) {
        this.world = world;
        this.params = params;
    }

    public class_3218 method_51863() { return world; }

    /** getOptional: the value or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_51869(class_169<T> param) { return (T) params.get(param); }

    public static class class_8568 {
        private final class_3218 world;
        private final Map<class_169<?>, Object> params = new HashMap<>();

        public class_8568(class_3218 world) { this.world = world; }

        public <T> class_8568 method_51874(class_169<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> class_8568 method_51877(class_169<T> param, T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }

        /**
         * The type is ignored here; the game throws when a parameter is not allowed by the type or
         * a required one is missing.
         */
        public class_8567 method_51875(class_176 type) { return new class_8567(world, Map.copyOf(params)); }
    }
}
