// Stand-in for Minecraft 1.21.1 ServerWorldAccess (class_5425): a server world, or a part of one, that entities are spawned into.
package net.minecraft;

public interface class_5425 extends class_4538 {
    /** toServerWorld. */
    class_3218 method_8410();

    /** spawnEntity. */
    boolean method_8649(class_1297 entity);
}
