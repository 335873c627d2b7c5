// Stand-in for Minecraft 1.21.1 Items (class_1802): air plus a few vanilla items the stand-in data uses.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");

    static {
        for (String id : new String[]{"diamond", "emerald", "stick", "bone", "rotten_flesh", "iron_ingot", "gold_ingot", "apple", "dirt", "stone"}) {
            register(id);
        }
    }

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793()));
    }

    private class_1802() {}
}
