// Stand-in for Minecraft 1.21.1 Heightmap (class_2902): only the heightmap types and their codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;

public class class_2902 {
    public enum class_2903 {
        field_13194("WORLD_SURFACE_WG"), field_13202("WORLD_SURFACE"), field_13195("OCEAN_FLOOR_WG"),
        field_13200("OCEAN_FLOOR"), field_13197("MOTION_BLOCKING"), field_13203("MOTION_BLOCKING_NO_LEAVES");

        public static final Codec<class_2903> field_24772 = Codec.STRING.comapFlatMap(
                s -> Arrays.stream(values()).filter(t -> t.name.equals(s)).findFirst()
                        .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown heightmap type " + s)),
                t -> t.name);

        private final String name;

        /**
         * The game's types also hold a purpose and block predicate; these keep just the name.
         */
        class_2903(String name) { this.name = name; }
    }
}
