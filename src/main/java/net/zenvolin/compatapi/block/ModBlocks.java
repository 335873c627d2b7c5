/*
 * Creates one SpawnStructureBlock when the class loads, with settings from class_4970.class_2251
 * (method_9632 given 1f), and register() passes it to class_2378.method_10230 under "compatapi"
 * and "spawn_structure_block".
 */
package net.zenvolin.compatapi.block;

import net.zenvolin.compatapi.block.worldgen.SpawnStructureBlock;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {
    public static final class_2248 SPAWN_STRUCTURE_BLOCK=new SpawnStructureBlock(class_4970.class_2251.method_9637().method_9632(1f));

    public static void register(){
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("compatapi","spawn_structure_block"), SPAWN_STRUCTURE_BLOCK);
    }
}
