// Stand-in for Minecraft 1.21.1 Block (class_2248): a block with one default state.
package net.minecraft;

public class class_2248 extends class_4970 {
    /** NOTIFY_ALL: a state change that updates the neighbours and is sent to clients. */
    public static final int field_31036 = 3;

    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) { super(settings); }

    public final class_2680 method_9564() { return defaultState; }

    /** onPlaced: called after a player placed the block; nothing by default. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {}
}
