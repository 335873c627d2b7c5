// Stand-in for Minecraft 1.21.1 DefaultedRegistry (class_7922): get() of an unknown id gives the default entry.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
    class_2960 method_10137();
}
