// Stand-in for Minecraft 1.21.1 NbtList (class_2499): a list of NBT values that all have one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds NBT values in an ArrayList locked to its first element's type id: adding or setting a
 * different type throws, and removing the last element unlocks it.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte type;

    @Override public int size() { return values.size(); }
    @Override public class_2520 get(int i) { return values.get(i); }
    @Override public class_2520 set(int i, class_2520 e) { check(e); return values.set(i, e); }
    @Override public void add(int i, class_2520 e) { check(e); values.add(i, e); }
    @Override public class_2520 remove(int i) {
        class_2520 r = values.remove(i);
        if (values.isEmpty()) type = 0;
        return r;
    }
    private void check(class_2520 e) {
        if (type != 0 && e.method_10711() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + type);
        type = e.method_10711();
    }
    /** get. */
    public class_2520 method_10534(int i) { return values.get(i); }
    /** getHeldType. */
    public byte method_10601() { return type; }
    /** getString. */
    public String method_10608(int i) { return i >= 0 && i < size() ? get(i).method_10714() : ""; }
    /** getDouble. */
    public double method_10611(int i) { return i >= 0 && i < size() && get(i) instanceof class_2489 d ? d.method_10697() : 0; }
    @Override public byte method_10711() { return 9; }
    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        values.forEach(v -> copy.add(v.method_10707()));
        return copy;
    }
    @Override public String toString() { return values.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
