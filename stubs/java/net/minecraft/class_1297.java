// Stand-in for Minecraft 1.21.1 Entity (class_1297): type, world, position, command tags, dropped stacks.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final Set<String> tags = new HashSet<>();
    private double x, y, z;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public Set<String> method_5752() { return tags; }

    /** refreshPositionAfterTeleport: moves the entity to x, y, z. */
    public void method_24203(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** readNbt: the saved position ("Pos") and command tags ("Tags"). */
    public void method_5651(class_2487 nbt) {
        class_2499 pos = nbt.method_10554("Pos", 6);
        if (pos.size() == 3) method_24203(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2));
        class_2499 list = nbt.method_10554("Tags", 8);
        for (int i = 0; i < list.size(); i++) tags.add(list.method_10608(i));
    }

    /** dropStack: spawns the stack as an item entity here (server side, non-empty stacks). */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }
}
