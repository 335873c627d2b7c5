// Stand-in for Minecraft 1.21.1 GameOptions (class_315): the inventory key (E by default).
package net.minecraft;

public class class_315 {
    public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
}
