/*
 * Defines the screen-handler type for SpawnStructureMenu with Fabric's ExtendedScreenHandlerType,
 * which carries extra opening data through SpawnStructureScreenData.STREAM_CODEC. register()
 * passes it to class_2378.method_10230 under "compatapi" and "spawn_structure_menu".
 */
package net.zenvolin.compatapi.block;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.zenvolin.compatapi.block.gui.SpawnStructureMenu;
import net.zenvolin.compatapi.block.gui.SpawnStructureScreenData;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

public class ModMenus {

    public static final class_3917<SpawnStructureMenu> SPAWN_STRUCTURE_MENU;

    static {
        // The factory passes the sync id, the inventory and the decoded data straight to
        // SpawnStructureMenu; the codec both writes that data on open and reads it back.
        SPAWN_STRUCTURE_MENU = new ExtendedScreenHandlerType<>(
                (syncId, inv, data) -> new SpawnStructureMenu(syncId, inv, data),
                SpawnStructureScreenData.STREAM_CODEC
        );
    }

    public static void register() {
        class_2378.method_10230(
                class_7923.field_41187,
                class_2960.method_60655("compatapi", "spawn_structure_menu"),
                SPAWN_STRUCTURE_MENU
        );
    }
}
