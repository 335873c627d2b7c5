/*
 * Builds a class_2591 from the SpawnStructureBlockEntity constructor and
 * ModBlocks.SPAWN_STRUCTURE_BLOCK, and register() hands it to class_2378.method_10230 under
 * "compatapi" and "spawn_structure".
 */
package net.zenvolin.compatapi.block;

import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    /**
     * Reading ModBlocks here loads that class first, so the block object already exists.
     */
    public static final class_2591<SpawnStructureBlockEntity> SPAWN_STRUCTURE
            = class_2591.class_2592.method_20528(SpawnStructureBlockEntity::new, ModBlocks.SPAWN_STRUCTURE_BLOCK).method_11034(null);

    public static void register(){
        class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("compatapi","spawn_structure"),SPAWN_STRUCTURE);
    }
}
