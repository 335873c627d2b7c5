// Stand-in for Minecraft 1.21.1 LootContextTypes (class_173): the context types used here.
package net.minecraft;

public final class class_173 {
    public static final class_176 field_1179 = new class_176("chest");
    public static final class_176 field_1173 = new class_176("entity");

    private class_173() {}
}
