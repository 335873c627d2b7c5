// Stand-in for Minecraft 1.21.1 NbtDouble (class_2489): an immutable double NBT value.
package net.minecraft;

public final class class_2489 extends class_2514 {
    private class_2489(double value) { super(value, 6, "d"); }
    /** of. */
    public static class_2489 method_23241(double value) { return new class_2489(value); }
}
