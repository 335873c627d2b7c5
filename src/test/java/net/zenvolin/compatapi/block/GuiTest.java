/*
 * Drives the spawn block's configuration screen as a client. open starts the server in client
 * mode, places the block, fills its block entity fields and right-clicks it; screen then holds the
 * SpawnStructureScreen that is shown, or null if none. fields, press and type reach the screen's
 * text fields and buttons. The tests check that Save sends trimmed values through
 * UpdateSpawnBlockPayload to the block entity, while Cancel and Escape send nothing. They also
 * check the payload's string limits and how keys are routed.
 */
package net.zenvolin.compatapi.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.zenvolin.compatapi.block.gui.SpawnStructureScreen;
import net.zenvolin.compatapi.block.net.UpdateSpawnBlockPayload;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J2, J18 (and J16's right-click on the client side): the spawn block's config screen, run as a client. */
@ExtendWith(InGame.class)
class GuiTest {
    static final class_2338 POS = new class_2338(4, 64, -2);
    class_3218 w;
    SpawnStructureBlockEntity be;
    SpawnStructureScreen screen;

    /** Starts as a client, places the block, a player right-clicks it. */
    void open() throws Exception {
        // true starts the server in client mode; only the overworld is kept.
        w = ServerMain.start(TestMods.dir(), true).overworld();
        w.method_8652(POS, ModBlocks.SPAWN_STRUCTURE_BLOCK.method_9564(), 3);
        be = (SpawnStructureBlockEntity) w.method_8321(POS);
        // The values the screen's three fields are expected to show, in this order.
        be.entityId = "minecraft:zombie";
        be.entityNBT = "{Health:40f}";
        be.replaceBlock = "minecraft:stone";
        use();
    }

    void use() {
        // Each call uses a new class_3222 and a hit on POS.
        w.method_8320(POS).method_55781(w, new class_3222(w), new class_3965(new class_243(4.5, 65, -1.5), class_2350.field_11036, POS, false));
        // screen is null unless the current screen is a SpawnStructureScreen.
        screen = class_310.method_1551().field_1755 instanceof SpawnStructureScreen s ? s : null;
    }

    /**
     * Children in screen order: entity id, NBT, replace block, as j18's first assertion shows.
     */
    List<class_342> fields() { return screen.method_25396().stream().filter(c -> c instanceof class_342).map(c -> (class_342) c).toList(); }

    void press(String button) {
        // Matches a button by its label text; orElseThrow fails the test if no button has that
        // label.
        screen.method_25396().stream().filter(c -> c instanceof class_4185 b && b.method_25369().getString().equals(button)).map(c -> (class_4185) c).findFirst().orElseThrow().method_25306();
    }

    /**
     * Sends one char event per character, with 0 as the second argument.
     */
    void type(String text) { for (char c : text.toCharArray()) screen.method_25400(c, 0); }

    @Test
    void j2ClientStartBindsMenuToScreen() throws Exception {
        open();
        assertNotNull(screen, "right-click on the client shows SpawnStructureScreen");
        assertSame(ModMenus.SPAWN_STRUCTURE_MENU, screen.method_17577().method_17358());
        assertSame(be, screen.method_17577().blockEntity, "client menu finds the block entity from the opening data's position");
        int[] fills = {0};
        // A class_332 whose method_25294 only counts calls, so one frame's fills can be counted
        // without drawing.
        screen.method_25394(new class_332() {
            @Override public void method_25294(int x1, int y1, int x2, int y2, int color) { fills[0]++; }
        }, 0, 0, 0);
        assertEquals(2, fills[0], "one frame draws the panel and its title bar once");
    }

    @Test
    void j18SaveSendsTrimmedValuesAndCancelCloses() throws Exception {
        open();
        List<class_342> f = fields();
        assertEquals(List.of("minecraft:zombie", "{Health:40f}", "minecraft:stone"), f.stream().map(class_342::method_1882).toList());
        assertTrue(f.get(0).method_25370(), "entity id field has the first focus");
        // Trace: the six 259 presses take the six letters of zombie off "minecraft:zombie", and
        // typing gives "minecraft:skeleton  "; Save trims this to "minecraft:skeleton".
        for (int i = 0; i < 6; i++) screen.method_25404(259, 0, 0);
        type("skeleton  ");
        screen.method_25395(f.get(1));
        f.get(1).method_1852("  {CustomName:'\"Bob\"'} ");
        // A blank replace block is sent and stored as minecraft:air, as asserted below.
        f.get(2).method_1852("   ");
        press("Save");
        assertNull(class_310.method_1551().field_1755, "Save closes");
        assertEquals("minecraft:skeleton", be.entityId);
        assertEquals("{CustomName:'\"Bob\"'}", be.entityNBT);
        assertEquals("minecraft:air", be.replaceBlock, "blank replace block is stored as air");

        // Resets the id and reopens the screen, so the unsaved pig edit can be told apart from a
        // sent value.
        be.entityId = "minecraft:zombie";
        use();
        fields().get(0).method_1852("minecraft:pig");
        press("Cancel");
        assertNull(class_310.method_1551().field_1755, "Cancel closes");
        assertEquals("minecraft:zombie", be.entityId, "Cancel sends nothing");

        // The payload comes from a new player who never opened this block's menu, so the handler
        // leaves the block entity unchanged.
        ServerPlayNetworking.receive(new class_3222(w), new UpdateSpawnBlockPayload(POS, "minecraft:pig", "", ""));
        assertEquals("minecraft:zombie", be.entityId, "a player without this block's menu open changes nothing");
    }

    @Test
    void payloadStringLimits() throws Exception {
        open();
        // 256 characters and Short.MAX_VALUE characters are the largest lengths that still send;
        // one character more throws.
        String id = "a".repeat(256), nbt = "b".repeat(Short.MAX_VALUE);
        ModClientNetwork.sendUpdateSpawnBlock(POS, id, nbt, id);
        assertEquals(List.of(id, nbt, id), List.of(be.entityId, be.entityNBT, be.replaceBlock), "values at the limits pass");
        // Each over-long field throws on send, and the block entity keeps the values set at the
        // limits.
        assertThrows(RuntimeException.class, () -> ModClientNetwork.sendUpdateSpawnBlock(POS, id + "a", "", ""));
        assertThrows(RuntimeException.class, () -> ModClientNetwork.sendUpdateSpawnBlock(POS, "", nbt + "b", ""));
        assertThrows(RuntimeException.class, () -> ModClientNetwork.sendUpdateSpawnBlock(POS, "", "", id + "a"));
        assertEquals(id, be.entityId, "an over-long payload reaches no handler");
        // the screen's fields cap what can be typed below the codec's limits
        List<class_342> f = fields();
        // The entity id field caps its text at 256 characters, and the NBT field caps at 32500,
        // below the codec's Short.MAX_VALUE.
        f.get(0).method_1852(id + "zz");
        f.get(1).method_1852(nbt);
        assertEquals(256, f.get(0).method_1882().length());
        assertEquals(32500, f.get(1).method_1882().length());
    }

    @Test
    void screenKeyHandling() throws Exception {
        open();
        class_342 id = fields().get(0);
        // Key 69 is consumed on both press and release and does not close the screen while a field
        // has focus.
        assertTrue(screen.method_25404(69, 18, 0), "inventory key is swallowed while typing");
        assertTrue(screen.method_16803(69, 18, 0));
        assertSame(screen, class_310.method_1551().field_1755, "inventory key does not close");
        // Trace: typing "!" gives "minecraft:zombie!", and each 259 press removes one character,
        // leaving "minecraft:zombi".
        type("!");
        screen.method_25404(259, 0, 0);
        screen.method_25404(259, 0, 0);
        assertEquals("minecraft:zombi", id.method_1882(), "keys and chars reach the focused field");

        // With no focused field, keys and chars are still consumed but change no field.
        screen.method_25395(null);
        assertTrue(screen.method_25404(259, 0, 0), "keys are consumed without a focused field");
        type("xyz");
        assertTrue(screen.method_25400('q', 0));
        assertEquals("minecraft:zombi", id.method_1882(), "nothing reaches a field without focus");
        screen.method_25395(fields().get(2));
        type("x");
        assertEquals("minecraft:stonex", fields().get(2).method_1882());
        assertEquals("minecraft:zombi", id.method_1882());

        // 256 closes the screen without saving, so the block entity keeps minecraft:zombie.
        assertTrue(screen.method_25404(256, 1, 0), "Escape closes");
        assertNull(class_310.method_1551().field_1755);
        assertEquals("minecraft:zombie", be.entityId, "Escape sends nothing");
    }
}
