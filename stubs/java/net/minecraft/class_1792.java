// Stand-in for Minecraft 1.21.1 Item (class_1792) and its Settings (class_1793).
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {}

    public class_1792 method_8389() { return this; }

    /** getMaxCount: every stand-in item stacks to 64. */
    public int method_7882() { return 64; }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {}
}
