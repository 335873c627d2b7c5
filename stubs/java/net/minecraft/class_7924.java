// Stand-in for Minecraft 1.21.1 RegistryKeys (class_7924): keys of the registries the mod looks up.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.method_29180(class_2960.method_60656("enchantment"));
    public static final class_5321<class_2378<class_52>> field_50079 = class_5321.method_29180(class_2960.method_60656("loot_table"));
    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.method_29180(class_2960.method_60656("worldgen/structure"));

    public static final class_5321<class_2378<class_3785>> field_41249 = class_5321.method_29180(class_2960.method_60656("worldgen/template_pool"));

    private class_7924() {}
}
