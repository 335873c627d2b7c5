// Stand-in for Minecraft 1.21.1 MutableText (class_5250): a literal string.
package net.minecraft;

public class class_5250 implements class_2561 {
    /**
     * Only a literal: no style or siblings.
     */
    private final String text;

    class_5250(String text) { this.text = text; }

    public String getString() { return text; }
    @Override public String toString() { return text; }
    @Override public boolean equals(Object o) { return o instanceof class_5250 t && t.text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
}
