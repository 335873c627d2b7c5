// Stand-in for Minecraft 1.21.1 AbstractBlock (class_4970) and its Settings (class_2251): the block hooks the mod overrides.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {}

    /** onUse: nothing happens by default. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onStateReplaced: a block entity goes when its block is replaced by another block. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_26204() instanceof class_2237 && state.method_26204() != newState.method_26204()) {
            world.method_8544(pos);
        }
    }

    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** createCodec: decodes to a new block made from default settings. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }

        /** strength: nothing here breaks blocks, so it is not kept. */
        public class_2251 method_9632(float strength) { return this; }
    }
}
