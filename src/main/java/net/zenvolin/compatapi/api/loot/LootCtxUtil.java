package net.zenvolin.compatapi.api.loot;

import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_47;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/** Shared loot context helpers. */
public final class LootCtxUtil {
    private LootCtxUtil() {}

    /**
     * Looting level of the context's tool, resolved through the world's enchantment registry.
     * Returns 0 when there is no tool.
     */
    public static int getLootingLevel(class_47 ctx) {
        class_1799 tool = ctx.method_296(class_181.field_1229);
        // A missing or empty tool gives 0 without touching the registry.
        if (tool == null || tool.method_7960()) return 0;
        class_6880<class_1887> looting = ctx.method_299()
                .method_30349()
                .method_46762(class_7924.field_41265)
                .method_46747(class_1893.field_9110);
        // Clamped so the result is never negative.
        return Math.max(0, class_1890.method_8225(looting, tool));
    }
}
