// Stand-in for Minecraft 1.21.1 BlockState (class_2680): a block's (only) state.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    /** onUse (AbstractBlockState): the block's use handling at the hit block. */
    public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }
}
