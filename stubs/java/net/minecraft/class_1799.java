// Stand-in for Minecraft 1.21.1 ItemStack (class_1799): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    /**
     * Only components set on this stack are held, while Minecraft's stack falls back to its item's
     * default components.
     */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    /**
     * A stack with no item gives 64 here, while Minecraft reads the max-stack-size component and
     * an empty stack gives 1.
     */
    public int method_7914() { return item == null ? 64 : item.method_7882(); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, count);
        c.components.putAll(components);
        return c;
    }

    /** split: takes up to n items off this stack into a new one. */
    public class_1799 method_7971(int n) {
        int taken = Math.min(n, method_7947());
        class_1799 out = method_7972();
        if (!out.method_7960()) out.count = taken;
        this.count -= taken;
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T v = method_57824(type);
        return v != null ? v : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** addEnchantment: sets one level in the enchantments component. */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        method_57379(class_9334.field_49633, class_9304.with(method_57824(class_9334.field_49633), enchantment, level));
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
