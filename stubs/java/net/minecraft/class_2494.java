// Stand-in for Minecraft 1.21.1 NbtFloat (class_2494): an immutable float NBT value.
package net.minecraft;

public final class class_2494 extends class_2514 {
    private class_2494(float value) { super(value, 5, "f"); }
    /** of. */
    public static class_2494 method_23244(float value) { return new class_2494(value); }
}
