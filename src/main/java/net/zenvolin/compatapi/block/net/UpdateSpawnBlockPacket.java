/*
 * Applies a client's edit of a spawn-structure block on the server. It writes the entity id,
 * entity NBT and replacement block into the block entity, but only after checking that the
 * sender's open menu belongs to the block at the given position.
 */
package net.zenvolin.compatapi.block.net;

import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.zenvolin.compatapi.block.gui.SpawnStructureMenu;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

public class UpdateSpawnBlockPacket {
    private UpdateSpawnBlockPacket() {}

    public static void handle(class_3222 player, class_2338 pos, String entityId, String entityNBT, String replaceBlock) {
        // Only the player who has this block's menu open (by using the block) may change it.
        if (!(player.field_7512 instanceof SpawnStructureMenu menu) || !pos.equals(menu.blockEntity.method_11016())) return;
        class_2586 be = player.method_37908().method_8321(pos);
        if (be instanceof SpawnStructureBlockEntity sbe) {
            sbe.entityId = entityId;
            sbe.entityNBT = entityNBT;
            // A null or blank replacement falls back to minecraft:air, so replaceBlock is never
            // stored empty; for example "  " trims to nothing and becomes air.
            String repl = replaceBlock == null ? "" : replaceBlock.trim();
            if (repl.isEmpty()) {
                repl = "minecraft:air";
            }
            sbe.replaceBlock = repl;
            sbe.method_5431();

            // Reports the block's unchanged state back to the level so listeners pick up the
            // changed block entity data.
            player.method_37908().method_8413(pos, be.method_11010(), be.method_11010(), class_2248.field_31036);
        }
    }
}
