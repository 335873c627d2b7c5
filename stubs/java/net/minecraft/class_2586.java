// Stand-in for Minecraft 1.21.1 BlockEntity (class_2586): type, position, state and saved data of a block's entity.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    protected boolean field_11865;
    private final class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    public class_2591<?> method_11017() { return type; }

    public class_2338 method_11016() { return field_11867; }

    public class_2680 method_11010() { return cachedState; }

    public class_1937 method_10997() { return field_11863; }

    public void method_31662(class_1937 world) { field_11863 = world; }

    public boolean method_11015() { return field_11865; }

    public void method_11012() { field_11865 = true; }

    /** markDirty: the game flags the chunk for saving; there are no chunks here. */
    public void method_5431() {}

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}

    /** read: loads saved data, as chunk loading and structure placement do. */
    public final void method_58690(class_2487 nbt, class_7225.class_7874 registries) { method_11014(nbt, registries); }

    /** createNbt: the data this block entity saves. */
    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }

    /** toUpdatePacket (the game types it as a Packet); none by default. */
    public class_2622 method_38235() { return null; }
}
