// Stand-in for Minecraft 1.21.1 MobEntity (class_1308): the stand-in's vanilla mobs.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    /** initialize: the game rolls equipment and traits here; these mobs have none. */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        return entityData;
    }
}
