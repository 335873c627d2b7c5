// Stand-in for Minecraft 1.21.1 Element (class_364): key/char input and focus of a GUI element.
package net.minecraft;

public interface class_364 {
    /** keyPressed. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    /** keyReleased. */
    default boolean method_16803(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped. */
    default boolean method_25400(char chr, int modifiers) { return false; }

    void method_25365(boolean focused);

    boolean method_25370();
}
