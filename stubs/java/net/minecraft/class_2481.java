// Stand-in for Minecraft 1.21.1 NbtByte (class_2481): an immutable byte NBT value.
package net.minecraft;

public final class class_2481 extends class_2514 {
    private class_2481(byte value) { super(value, 1, "b"); }
    /** of. */
    public static class_2481 method_23234(byte value) { return new class_2481(value); }
    /** of(boolean): 1b or 0b. */
    public static class_2481 method_23233(boolean value) { return new class_2481((byte) (value ? 1 : 0)); }
}
