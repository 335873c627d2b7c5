// Stand-in for Minecraft 1.21.1 ComponentType (class_9331): the key of one item data component.
package net.minecraft;

public interface class_9331<T> {
    static <T> class_9331<T> of(String name) {
        return new class_9331<>() {
            @Override public String toString() { return name; }
        };
    }
}
