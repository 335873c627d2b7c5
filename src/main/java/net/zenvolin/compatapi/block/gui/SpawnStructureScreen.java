/*
 * Client panel for editing a spawn block. It has three text fields prefilled from the menu's block
 * entity. Save sends the trimmed values through ModClientNetwork and closes the screen, while
 * Cancel or Escape closes it without sending. The field rows are placed in method_25426 with
 * absolute coordinates, and the labels in method_2388 with panel-relative ones, so the two sets of
 * row offsets must be kept equal. Key and character input is swallowed unless a field has focus.
 */
package net.zenvolin.compatapi.block.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zenvolin.compatapi.block.ModClientNetwork;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

/**
 * Config UI screen.
 */
@Environment(EnvType.CLIENT)
public class SpawnStructureScreen extends class_465<SpawnStructureMenu> {

    private static final int PANEL_W = 300;
    private static final int PANEL_H = 190;

    private class_342 entityId;
    private class_342 entityNBT;
    private class_342 replaceBlock;

    private class_4185 saveBtn;
    private class_4185 cancelBtn;

    public SpawnStructureScreen(SpawnStructureMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = PANEL_W;
        this.field_2779 = PANEL_H;
        // Title offset. A label y of 10000 places the player inventory label far below the panel.
        this.field_25267 = 12;
        this.field_25268 = 10;
        this.field_25270 = 10000;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int x = this.field_2776;
        int y = this.field_2800;

        int pad = 12;
        // 300 - 2*12 = 276 pixels wide.
        int fieldW = field_2792 - pad * 2;
        int labelH = 10;
        int fieldH = 18;
        int gap = 14;

        int row1Y = y + 28;
        // Each row adds 10 + 18 + 14 = 42, so the labels sit at y+28, y+70 and y+112, with each
        // field 10 pixels below its label.
        int row2Y = row1Y + labelH + fieldH + gap;
        int row3Y = row2Y + labelH + fieldH + gap;

        entityId = new class_342(this.field_22793, x + pad, row1Y + labelH, fieldW, fieldH, class_2561.method_43473());
        entityId.method_1880(256);
        entityNBT = new class_342(this.field_22793, x + pad, row2Y + labelH, fieldW, fieldH, class_2561.method_43473());
        // The NBT field allows far longer text than the two id fields, which allow 256 characters.
        entityNBT.method_1880(32500);
        replaceBlock = new class_342(this.field_22793, x + pad, row3Y + labelH, fieldW, fieldH, class_2561.method_43473());
        replaceBlock.method_1880(256);

        // populate
        if (this.field_2797.blockEntity != null) {
            entityId.method_1852(this.field_2797.blockEntity.entityId);
            entityNBT.method_1852(this.field_2797.blockEntity.entityNBT);
            replaceBlock.method_1852(this.field_2797.blockEntity.replaceBlock);
        }

        this.method_37063(entityId);
        this.method_37063(entityNBT);
        this.method_37063(replaceBlock);

        int btnY = y + field_2779 - 28;
        // (276 - 8) / 2 = 134 wide, with an 8-pixel gap, on a row at y+162.
        int btnW = (fieldW - 8) / 2;
        saveBtn = class_4185.method_46430(class_2561.method_43470("Save"), b -> onSave())
                .method_46434(x + pad, btnY, btnW, 20).method_46431();
        cancelBtn = class_4185.method_46430(class_2561.method_43470("Cancel"), b -> onCancel())
                .method_46434(x + pad + btnW + 8, btnY, btnW, 20).method_46431();

        this.method_37063(saveBtn);
        this.method_37063(cancelBtn);

        this.method_48265(entityId);
    }

    private void onSave() {
        // Without a block entity there is no position to send, so Save acts like Cancel.
        if (this.field_2797.blockEntity == null) {
            onCancel();
            return;
        }
        String id = entityId.method_1882().trim();
        String nbt = entityNBT.method_1882().trim();
        String repl = replaceBlock.method_1882().trim();

        ModClientNetwork.sendUpdateSpawnBlock(this.field_2797.blockEntity.method_11016(), id, nbt, repl);
        // Close screen
        class_310.method_1551().method_1507(null);
    }

    private void onCancel() {
        class_310.method_1551().method_1507(null);
    }

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        // Blending is enabled so the alpha byte of the fill colours takes effect.
        RenderSystem.enableBlend();

        // Dark panel
        g.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xCC101010);
        // Title bar
        g.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + 20, 0xCC1C1C1C);

        RenderSystem.disableBlend();
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_27535(this.field_22793, class_2561.method_43470("Spawn Block"), 12, 6, 0xFFFFFF);

        int pad = 12;
        int labelX = pad;
        int row1Y = 28;
        // These offsets must match the row offsets in method_25426: 28, 70 and 112.
        int row2Y = row1Y + 10 + 18 + 14;
        int row3Y = row2Y + 10 + 18 + 14;

        g.method_27535(this.field_22793, class_2561.method_43470("Entity ID (example: minecraft:zombie)"), labelX, row1Y, 0xCFCFCF);
        g.method_27535(this.field_22793, class_2561.method_43470("Entity NBT (example: {Health:40f})"), labelX, row2Y, 0xCFCFCF);
        g.method_27535(this.field_22793, class_2561.method_43470("Replace Block (example: minecraft:stone)"), labelX, row3Y, 0xCFCFCF);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes without sending.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onCancel();
            return true;
        }
        // Prevent inventory key from closing while typing
        if (class_310.method_1551().field_1690.field_1822.method_1417(keyCode, scanCode)) {
            return true;
        }
        // Other keys reach the default handling only while a field has focus; otherwise they are
        // consumed.
        if (entityId.method_25370() || entityNBT.method_25370() || replaceBlock.method_25370()) {
            return super.method_25404(keyCode, scanCode, modifiers);
        }
        return true;
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // The inventory key is also swallowed on release.
        if (class_310.method_1551().field_1690.field_1822.method_1417(keyCode, scanCode)) {
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters are dropped when no field has focus.
        if (entityId.method_25370() || entityNBT.method_25370() || replaceBlock.method_25370()) {
            return super.method_25400(codePoint, modifiers);
        }
        return true;
    }
}
