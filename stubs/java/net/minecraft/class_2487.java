// Stand-in for Minecraft 1.21.1 NbtCompound (class_2487): named NBT values (insertion ordered), with the typed getters/putters callers use.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte method_10711() { return 10; }
    @Override public class_2520 method_10707() { return method_10553(); }
    /** copy: a deep copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }
    /** copyFrom: merges the other compound in (nested compounds merged, everything else replaced by a copy). */
    public class_2487 method_10543(class_2487 other) {
        other.entries.forEach((k, v) -> {
            if (v instanceof class_2487 c && entries.get(k) instanceof class_2487 mine) mine.method_10543(c);
            else entries.put(k, v.method_10707());
        });
        return this;
    }
    /** isEmpty. */
    public boolean method_33133() { return entries.isEmpty(); }
    /** contains. */
    public boolean method_10545(String key) { return entries.containsKey(key); }
    /** put: returns the element it replaced. */
    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }
    /** putString. */
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }
    /** putBoolean. */
    public void method_10556(String key, boolean value) { entries.put(key, class_2481.method_23233(value)); }
    /** getString: "" unless a string is stored. */
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.method_10714() : ""; }
    /** getBoolean. */
    public boolean method_10577(String key) { return entries.get(key) instanceof class_2514 n && n.method_10698() != 0; }
    /** getList: a new empty list unless a list of that element type (or an empty list) is stored. */
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() {
        return entries.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : class_2519.method_10706(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
