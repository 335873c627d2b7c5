// Stand-in for Minecraft 1.21.1 World (class_1937): blocks and block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_4538 {
    public final boolean field_9236;
    private final class_5455 registries;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    protected class_1937(boolean isClient, class_5455 registries) {
        this.field_9236 = isClient;
        this.registries = registries;
    }

    public class_5455 method_30349() { return registries; }

    public MinecraftServer method_8503() { return null; }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** setBlockState: the old block's onStateReplaced runs, then a block with an entity gets its block entity. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        class_2586 be = state.method_26204() instanceof class_2237 block ? block.method_10123(pos, state) : null;
        if (be != null) {
            be.method_31662(this);
            blockEntities.put(pos, be);
        }
        method_8413(pos, old, state, flags);
        return true;
    }

    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** updateListeners: the game sends the change to clients; there are none here. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public boolean method_8649(class_1297 entity) { return false; }

    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    /** getBottomY / getHeight: the overworld's height range. */
    public int method_31607() { return -64; }
    public int method_31605() { return 384; }
}
