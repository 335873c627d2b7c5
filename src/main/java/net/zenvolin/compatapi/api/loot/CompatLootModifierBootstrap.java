/*
 * Registers the ten built-in modifier codecs with CompatLootModifierTypes under the compatapi
 * namespace. This lets LootModifierManager.readOne resolve a JSON "type" such as
 * "compatapi:add_simple_item" to its codec. bootstrap has to run before
 * LootModifierManager.reload, since readOne silently drops any file whose type is not registered
 * yet.
 */
package net.zenvolin.compatapi.api.loot;

import net.zenvolin.compatapi.api.loot.type.AddLootTableModifier;
import net.zenvolin.compatapi.api.loot.type.AddMultiItemModifier;
import net.zenvolin.compatapi.api.loot.type.AddSimpleItemModifier;
import net.zenvolin.compatapi.api.loot.type.MultiplyLootModifier;
import net.zenvolin.compatapi.api.loot.type.RemoveAllExceptModifier;
import net.zenvolin.compatapi.api.loot.type.RemoveItemModifier;
import net.zenvolin.compatapi.api.loot.type.ReplaceMultiItemModifier;
import net.zenvolin.compatapi.api.loot.type.ReplaceSimpleItemModifier;
import net.zenvolin.compatapi.api.loot.type.RerollLootModifier;
import net.zenvolin.compatapi.api.loot.type.TransformItemModifier;
import net.minecraft.class_2960;

public final class CompatLootModifierBootstrap {
    /**
     * Calling this again re-puts each id, and register replaces the earlier entry for that id
     * rather than adding a second one.
     */
    public static void bootstrap() {
        CompatLootModifierTypes.register(id("add_simple_item"), AddSimpleItemModifier.CODEC);
        CompatLootModifierTypes.register(id("replace_simple_item"), ReplaceSimpleItemModifier.CODEC);
        CompatLootModifierTypes.register(id("add_multi_item"), AddMultiItemModifier.CODEC);
        CompatLootModifierTypes.register(id("replace_multi_item"), ReplaceMultiItemModifier.CODEC);
        CompatLootModifierTypes.register(id("remove_item"), RemoveItemModifier.CODEC);
        CompatLootModifierTypes.register(id("remove_all_except"), RemoveAllExceptModifier.CODEC);
        CompatLootModifierTypes.register(id("add_loot_table"), AddLootTableModifier.CODEC);
        CompatLootModifierTypes.register(id("reroll_loot"), RerollLootModifier.CODEC);
        CompatLootModifierTypes.register(id("multiply_loot"), MultiplyLootModifier.CODEC);
        CompatLootModifierTypes.register(id("transform_item"), TransformItemModifier.CODEC);
    }

    /**
     * Every id shares the "compatapi" namespace and differs only in its path.
     */
    private static class_2960 id(String path) { return class_2960.method_60655("compatapi", path); }

    private CompatLootModifierBootstrap() {}
}
