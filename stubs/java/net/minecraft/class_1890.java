// Stand-in for Minecraft 1.21.1 EnchantmentHelper (class_1890): reads enchantment levels off stacks.
package net.minecraft;

public final class class_1890 {
    /** getLevel(enchantment, stack): the level in the stack's enchantments component, 0 without it. */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        class_9304 e = stack.method_57824(class_9334.field_49633);
        return e == null ? 0 : e.method_57536(enchantment);
    }

    private class_1890() {}
}
