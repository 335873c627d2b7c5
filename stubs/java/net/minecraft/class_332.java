// Stand-in for Minecraft 1.21.1 DrawContext (class_332): the drawing calls the mod makes, all no-ops (nothing is drawn).
package net.minecraft;

public class class_332 {
    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    /** drawTextWithShadow: returns the end x. */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return x; }
}
