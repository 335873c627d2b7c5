// Stand-in for Minecraft 1.21.1 DataComponentTypes (class_9334): the item components the mod uses.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = class_9331.of("minecraft:custom_data");
    public static final class_9331<class_9304> field_49633 = class_9331.of("minecraft:enchantments");

    private class_9334() {}
}
