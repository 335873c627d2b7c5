// Stand-in for Minecraft 1.21.1 TextFieldWidget (class_342): text with a max length, typed into at its end while focused.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) { super(x, y, width, height, text); }

    /** setMaxLength: cuts the text to the new length. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** setText. */
    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    /** getText. */
    public String method_1882() { return text; }

    /** Backspace (259) deletes the last character. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || keyCode != 259) return false;
        if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        return true;
    }

    /** Valid characters (not control, DEL or the section sign) are appended up to the max length. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        if (text.length() < maxLength) text += chr;
        return true;
    }
}
