package net.zenvolin.compatapi.block.gui;

import net.minecraft.class_2338;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Data sent from server to client when opening the GUI.
 */
public record SpawnStructureScreenData(class_2338 pos) {
    /**
     * Encodes only the block position, from which the client looks up the block entity.
     */
    public static final class_9139<class_9129, SpawnStructureScreenData> STREAM_CODEC = class_9139.method_56434(
            class_2338.field_48404,
            SpawnStructureScreenData::pos,
            SpawnStructureScreenData::new
    );
}
