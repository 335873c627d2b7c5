// Stand-in for Minecraft 1.21.1 ScreenHandler (class_1703): a menu's type and sync id.
package net.minecraft;

public abstract class class_1703 {
    private final class_3917<?> type;
    public final int field_7763;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** getType. */
    public class_3917<?> method_17358() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    /** canUse. */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove. */
    public abstract class_1799 method_7601(class_1657 player, int slot);
}
