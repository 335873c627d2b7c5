// Stand-in for Minecraft 1.21.1 KeyBinding (class_304): a key bound to a GLFW key code.
package net.minecraft;

public class class_304 {
    private final int code;

    public class_304(String translationKey, int code, String category) { this.code = code; }

    /** matchesKey. */
    public boolean method_1417(int keyCode, int scanCode) { return keyCode == code; }
}
