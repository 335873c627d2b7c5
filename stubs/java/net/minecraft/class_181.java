// Stand-in for Minecraft 1.21.1 LootContextParameters (class_181): the loot context keys used here.
package net.minecraft;

/**
 * Only five of Minecraft's loot context parameters exist here.
 */
public final class class_181 {
    public static final class_169<class_1297> field_1226 = create("this_entity");
    public static final class_169<class_1282> field_1231 = create("damage_source");
    public static final class_169<class_1297> field_1230 = create("attacking_entity");
    public static final class_169<class_243> field_24424 = create("origin");
    public static final class_169<class_1799> field_1229 = create("tool");

    private static <T> class_169<T> create(String id) { return new class_169<>(class_2960.method_60656(id)); }

    private class_181() {}
}
