/*
 * Client-side entry point: at client initialization it passes ModMenus.SPAWN_STRUCTURE_MENU and
 * the SpawnStructureScreen constructor to class_3929.method_17542, pairing that menu with that
 * screen.
 */
package net.zenvolin.compatapi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zenvolin.compatapi.block.ModMenus;
import net.zenvolin.compatapi.block.gui.SpawnStructureScreen;
import net.minecraft.class_3929;

@Environment(EnvType.CLIENT)
public class CompatapiClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ModMenus.SPAWN_STRUCTURE_MENU, SpawnStructureScreen::new);
    }
}
