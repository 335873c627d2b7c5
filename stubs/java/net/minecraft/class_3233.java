// Stand-in for Minecraft 1.21.1 ChunkRegion (class_3233): the part of a server world a generating chunk may touch, here the whole world.
package net.minecraft;

public class class_3233 implements class_5425 {
    private final class_3218 world;

    public class_3233(class_3218 world) { this.world = world; }

    @Override public class_2680 method_8320(class_2338 pos) { return world.method_8320(pos); }

    @Override public class_2586 method_8321(class_2338 pos) { return world.method_8321(pos); }

    @Override public int method_31605() { return world.method_31605(); }

    @Override public int method_31607() { return world.method_31607(); }

    /** toServerWorld. */
    @Override public class_3218 method_8410() { return world; }

    /** spawnEntity. */
    @Override public boolean method_8649(class_1297 entity) { return world.method_8649(entity); }
}
