// Stand-in for Minecraft 1.21.1 HandledScreen (class_465): a screen over a menu, panel centred; the inventory key closes it.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176, field_2779 = 166;
    protected int field_25267 = 8, field_25268 = 6, field_25270;
    protected int field_2776, field_2800;
    protected final T field_2797;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** drawBackground. */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground. */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {}

    /** render: the screen's render (with the background), then the foreground. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2388(context, mouseX, mouseY);
    }

    /** renderBackground: the screen's background, then the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (!field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) return false;
        method_25419();
        return true;
    }

    /** getScreenHandler. */
    public T method_17577() { return field_2797; }
}
