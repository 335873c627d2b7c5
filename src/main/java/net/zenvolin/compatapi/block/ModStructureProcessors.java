/*
 * Declares a class_3828 for SpawnStructureProcessor that supplies SpawnStructureProcessor.CODEC,
 * and register() passes it to class_2378.method_10230 under "compatapi" and "spawn_processor".
 */
package net.zenvolin.compatapi.block;

import net.zenvolin.compatapi.block.worldgen.SpawnStructureProcessor;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3828;
import net.minecraft.class_7923;

public class ModStructureProcessors {
    /**
     * The lambda reads CODEC on each call instead of capturing it, so it sees the field's value at
     * that call.
     */
    public static final class_3828<SpawnStructureProcessor> SPAWN_PROCESSOR =() -> SpawnStructureProcessor.CODEC;

    public static void register() {
        class_2378.method_10230(
                class_7923.field_41161,
                class_2960.method_60655("compatapi", "spawn_processor"),
                SPAWN_PROCESSOR
        );
    }
}
