// Stand-in for Minecraft 1.21.1 NbtInt (class_2497): an immutable int NBT value.
package net.minecraft;

public final class class_2497 extends class_2514 {
    private class_2497(int value) { super(value, 3, ""); }
    /** of. */
    public static class_2497 method_23247(int value) { return new class_2497(value); }
}
