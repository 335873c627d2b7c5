// Stand-in for Minecraft 1.21.1 MobEntity (class_1308): the stand-in's vanilla mobs, with the one trait every mob rolls.
package net.minecraft;

import java.util.concurrent.ThreadLocalRandom;

public class class_1308 extends class_1309 {
    private boolean leftHanded;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    /** isLeftHanded. */
    public boolean method_5961() { return leftHanded; }

    /** readNbt: also "LeftHanded". */
    @Override
    public void method_5651(class_2487 nbt) {
        super.method_5651(nbt);
        leftHanded = nbt.method_10577("LeftHanded");
    }

    /** initialize: the game rolls equipment and traits here; every mob is left-handed one time in twenty. */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        leftHanded = ThreadLocalRandom.current().nextFloat() < 0.05f;
        return entityData;
    }
}
