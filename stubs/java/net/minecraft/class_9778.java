// Stand-in for Minecraft 1.21.1 DimensionPadding (class_9778): only the no-padding value.
package net.minecraft;

public final class class_9778 {
    public static final class_9778 field_51953 = new class_9778();

    private class_9778() {}
}
