// Stand-in for Minecraft 1.21.1 ServerPlayNetworkHandler (class_3244): the player's play connection, made with its player only.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }
}
