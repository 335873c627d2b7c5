// Stand-in for Minecraft 1.21.1 Registries (class_7923): the built-in static registries the mod uses.
package net.minecraft;

public final class class_7923 {
    public static final class_2370<class_2378<?>> field_41167 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("root")));

    public static final class_2378<class_5342> field_41135 = create("loot_condition_type");
    public static final class_2378<class_7151<?>> field_41147 = create("worldgen/structure_type");
    public static final class_2378<class_3828<?>> field_41161 = create("worldgen/structure_processor");
    public static final class_7922<class_2248> field_41175 = createDefaulted("block", "air");
    public static final class_7922<class_1299<?>> field_41177 = createDefaulted("entity_type", "pig");
    public static final class_7922<class_1792> field_41178 = createDefaulted("item", "air");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type");
    public static final class_2378<class_3917<?>> field_41187 = create("menu");

    private static <T> class_2378<T> create(String name) {
        class_2370<T> r = new class_2370<>(class_5321.method_29180(class_2960.method_60656(name)));
        field_41167.method_10272(class_2960.method_60656(name), r);
        return r;
    }

    private static <T> class_7922<T> createDefaulted(String name, String defaultId) {
        class_2348<T> r = new class_2348<>(defaultId, class_5321.method_29180(class_2960.method_60656(name)));
        field_41167.method_10272(class_2960.method_60656(name), r);
        return r;
    }

    private class_7923() {}
}
