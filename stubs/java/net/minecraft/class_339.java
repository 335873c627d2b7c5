// Stand-in for Minecraft 1.21.1 ClickableWidget (class_339): a widget's message and focus; nothing is drawn.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private final class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) { this.message = message; }

    /** getMessage. */
    public class_2561 method_25369() { return message; }

    public void method_25365(boolean focused) { this.focused = focused; }

    public boolean method_25370() { return focused; }
}
