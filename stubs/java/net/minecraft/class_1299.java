// Stand-in for Minecraft 1.21.1 EntityType (class_1299) and its factory (class_4049): a few vanilla types, registered on first use.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1308> field_6051 = register("zombie", class_1308::new);
    public static final class_1299<class_1308> field_6093 = register("pig", class_1308::new);
    public static final class_1299<class_1542> field_6052 = register("item", class_1542::new);
    public static final class_1299<class_1657> field_6097 = register("player", (type, world) -> null);

    private final class_4049<T> factory;

    public class_1299(class_4049<T> factory) { this.factory = factory; }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), new class_1299<>(factory));
    }

    /** create: a new entity of this type, or null where the type cannot be made so (players). */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    /** getLootTableId: entities/<path> in the type's namespace. */
    public class_5321<class_52> method_16351() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655(id.method_12836(), "entities/" + id.method_12832()));
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
