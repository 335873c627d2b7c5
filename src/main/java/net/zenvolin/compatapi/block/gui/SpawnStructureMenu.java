/*
 * Slotless menu that only carries a SpawnStructureBlockEntity to the config screen. The server
 * builds it from the block entity, and the client resolves the block entity from the position sent
 * on opening.
 */
package net.zenvolin.compatapi.block.gui;

import net.zenvolin.compatapi.block.ModMenus;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

public class SpawnStructureMenu extends class_1703 {
    public final SpawnStructureBlockEntity blockEntity;

    public SpawnStructureMenu(int id, class_1661 inv, SpawnStructureScreenData data) {
        // Client path: the block entity is looked up by position in the player's world.
        this(id, inv, getBlockEntity(inv, data.pos()));
    }

    public SpawnStructureMenu(int id, class_1661 inv, SpawnStructureBlockEntity blockEntity) {
        super(ModMenus.SPAWN_STRUCTURE_MENU, id);
        this.blockEntity = blockEntity;
    }

    private static SpawnStructureBlockEntity getBlockEntity(class_1661 inv, class_2338 pos) {
        class_2586 be = inv.field_7546.method_37908().method_8321(pos);
        // Returns null when the position holds no block entity of this type; the screen checks for
        // null before using it.
        return be instanceof SpawnStructureBlockEntity s ? s : null;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // There is no distance or block check, so the menu stays valid wherever the player is.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // With no slots, shift-click moves nothing.
        return class_1799.field_8037;
    }
}
