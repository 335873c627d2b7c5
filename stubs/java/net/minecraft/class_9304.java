// Stand-in for Minecraft 1.21.1 ItemEnchantmentsComponent (class_9304): enchantment levels of one stack.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_9304 {
    private final Map<class_6880<class_1887>, Integer> levels;

    class_9304(Map<class_6880<class_1887>, Integer> levels) { this.levels = levels; }

    /** getLevel: 0 when the stack lacks the enchantment. */
    public int method_57536(class_6880<class_1887> enchantment) { return levels.getOrDefault(enchantment, 0); }

    /** A copy with one level set (what ItemStack.addEnchantment stores). */
    static class_9304 with(class_9304 base, class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> m = base == null ? new HashMap<>() : new HashMap<>(base.levels);
        m.put(enchantment, level);
        return new class_9304(m);
    }
}
