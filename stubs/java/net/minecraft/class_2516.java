// Stand-in for Minecraft 1.21.1 NbtShort (class_2516): an immutable short NBT value.
package net.minecraft;

public final class class_2516 extends class_2514 {
    private class_2516(short value) { super(value, 2, "s"); }
    /** of. */
    public static class_2516 method_23254(short value) { return new class_2516(value); }
}
