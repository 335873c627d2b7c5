// Stand-in for Minecraft 1.21.1 Blocks (class_2246): air and a few vanilla blocks, registered on first use.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_10340 = register("stone");

    private static class_2248 register(String id) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), new class_2248(class_4970.class_2251.method_9637()));
    }

    private class_2246() {}
}
