/*
 * Wraps ModBlocks.SPAWN_STRUCTURE_BLOCK in a class_1747 with default class_1792.class_1793
 * settings, and register() passes it to class_7923.field_41178 under the same "compatapi" and
 * "spawn_structure_block" pair as the block.
 */
package net.zenvolin.compatapi.block;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {
    public static final class_1792 SPAWN_STRUCTURE_BLOCK_ITEM=new class_1747(ModBlocks.SPAWN_STRUCTURE_BLOCK,new class_1792.class_1793());

    public static void register(){
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("compatapi","spawn_structure_block"), SPAWN_STRUCTURE_BLOCK_ITEM);
    }
}
