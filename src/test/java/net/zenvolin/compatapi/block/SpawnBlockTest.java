/*
 * Checks the spawn structure block in a running server. Blocks put in by hand must never fire. A
 * block whose block entity was read from a structure tag must spawn its entity once on a tick and
 * then give way to its replace block. Each test first calls start, which fills the shared fields s
 * and w. placeByHand and fromStructure then set up a block in one of the two ways, and
 * spawnedAbove finds what fired by an exact position match. Results are read back from the world,
 * SpawnStructurePlacedData and saved tags after s.tick() calls.
 */
package net.zenvolin.compatapi.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.zenvolin.compatapi.block.gui.SpawnStructureMenu;
import net.zenvolin.compatapi.block.worldgen.SpawnStructurePlacedData;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J16: the spawn block placed and used by a player, or loaded from a structure's tag and ticked by the host. */
@ExtendWith(InGame.class)
class SpawnBlockTest {
    /**
     * One default state shared by every test; assertions compare world states to it with
     * assertSame, so they expect the world to hand back this very object.
     */
    static final class_2680 SPAWN = ModBlocks.SPAWN_STRUCTURE_BLOCK.method_9564();
    /**
     * Both fields are set only by start(), which every test calls first; InGame builds a new
     * instance for each test, so nothing carries over between tests.
     */
    ServerMain s;
    class_3218 w;

    void start() throws Exception {
        // Each call gets a new temporary game dir from TestMods.dir(), so no world state is shared
        // between tests.
        s = ServerMain.start(TestMods.dir(), true);
        w = s.overworld();
    }

    /** As a player places the block item: the block, then the block's onPlaced. */
    SpawnStructureBlockEntity placeByHand(class_2338 pos, class_3222 player) {
        // The block goes in first so that a block entity already exists at pos, both for the hook
        // below and for the cast on the return line.
        w.method_8652(pos, SPAWN, 3);
        // The hook gets the placing player and a one-item stack of the block's item, as a hand
        // placement would; j16SpawnBlock asserts that this leaves pos marked in
        // SpawnStructurePlacedData.
        SPAWN.method_26204().method_9567(w, pos, SPAWN, player, new class_1799(ModItems.SPAWN_STRUCTURE_BLOCK_ITEM, 1));
        return (SpawnStructureBlockEntity) w.method_8321(pos);
    }

    /** As a structure places it: the block, then its block entity read from the template's tag. */
    SpawnStructureBlockEntity fromStructure(class_2338 pos, String id, String nbt, String replace) {
        w.method_8652(pos, SPAWN, 3);
        // All three values are plain strings, even the NBT, which the block entity has to parse
        // itself; badIdNbtAndReplaceFallBack feeds broken ones through here.
        class_2487 tag = new class_2487();
        tag.method_10582("EntityId", id);
        tag.method_10582("EntityNBT", nbt);
        tag.method_10582("ReplaceBlock", replace);
        SpawnStructureBlockEntity be = (SpawnStructureBlockEntity) w.method_8321(pos);
        // Reading a tag is what arms the block: markedVsLoadedFromTag shows that a block entity
        // only given its fields directly never fires.
        be.method_58690(tag, w.method_30349());
        return be;
    }

    /**
     * Keeps only entities standing exactly on the block's top centre, e.g. pos (10, 64, -3)
     * matches only (10.5, 65, -2.5); these values are exact in double, so == suffices and entities
     * anywhere else are ignored.
     */
    List<class_1297> spawnedAbove(class_2338 pos) {
        List<class_1297> r = new ArrayList<>();
        for (class_1297 e : w.method_27909())
            if (e.method_23317() == pos.method_10263() + 0.5 && e.method_23318() == pos.method_10264() + 1 && e.method_23321() == pos.method_10260() + 0.5) r.add(e);
        return r;
    }

    @Test
    void j16SpawnBlock() throws Exception {
        start();
        // A player built straight on the world; it does the hand placement and is the one that
        // receives the menu.
        class_3222 player = new class_3222(w);
        class_2338 hand = new class_2338(0, 64, 0);
        SpawnStructureBlockEntity placed = placeByHand(hand, player);
        assertTrue(SpawnStructurePlacedData.get(w).isMarked(hand));
        // A use of the placed state with a hit at (0.5, 65, 0.5), the top centre of the block at
        // (0, 64, 0), standing in for a right-click.
        w.method_8320(hand).method_55781(w, player, new class_3965(new class_243(0.5, 65, 0.5), class_2350.field_11036, hand, false));
        assertSame(placed, ((SpawnStructureMenu) player.field_7512).blockEntity, "right-click opens the block's menu");

        class_2338 pos = new class_2338(10, 64, -3);
        // The NBT's Pos of (1, 2, 3) must be ignored, and the replace id has spaces on both sides
        // yet must still yield stone.
        fromStructure(pos, "minecraft:zombie", "{Tags:[\"boss\"],LeftHanded:1b,Pos:[1d,2d,3d]}", " minecraft:stone ");
        // A single tick is enough for a structure-loaded block to fire.
        s.tick();
        List<class_1297> spawned = spawnedAbove(pos);
        assertEquals(1, spawned.size(), "one entity at (10.5, 65, -2.5), the NBT's Pos overridden");
        assertSame(class_1299.field_6051, spawned.get(0).method_5864());
        assertTrue(spawned.get(0).method_5752().contains("boss"), "entity NBT read");
        // Checks that a trait set by the NBT survives, so spawning must not reroll the mob's
        // traits after the NBT is applied.
        assertTrue(((class_1308) spawned.get(0)).method_5961(), "no spawn roll overwrites the NBT's traits");
        assertSame(class_2246.field_10340, w.method_8320(pos).method_26204(), "replaced by the replace block");
        // The block entity went with the block, so the next tick must leave the count at one.
        assertNull(w.method_8321(pos));
        s.tick();
        assertEquals(1, spawnedAbove(pos).size());
        assertSame(SPAWN, w.method_8320(hand), "the hand-placed block never fires");
    }

    @Test
    void markedVsLoadedFromTag() throws Exception {
        start();
        class_3222 player = new class_3222(w);
        class_2338 marked = new class_2338(1, 64, 1), fresh = new class_2338(2, 64, 2);
        SpawnStructureBlockEntity be = placeByHand(marked, player);
        // Given an id, so that the only thing that can stop it from firing is the mark on its
        // position.
        be.entityId = "minecraft:pig";
        // the chunk is saved and loaded again: the entity is now read from a tag, but its position is marked
        be.method_58690(be.method_38244(w.method_30349()), w.method_30349());
        w.method_8652(fresh, SPAWN, 3);
        ((SpawnStructureBlockEntity) w.method_8321(fresh)).entityId = "minecraft:pig";
        // Two ticks, so a block that fired on any tick at all would show up.
        s.tick();
        s.tick();
        assertEquals(List.of(), spawnedAbove(marked));
        assertEquals(List.of(), spawnedAbove(fresh), "a block entity never read from a tag never fires");
        assertSame(SPAWN, w.method_8320(marked));
        assertSame(SPAWN, w.method_8320(fresh));

        // Overwriting the marked position with another block's state must clear the mark.
        w.method_8652(marked, class_2246.field_10124.method_9564(), 3);
        assertFalse(SpawnStructurePlacedData.get(w).isMarked(marked), "breaking unmarks");
        // Empty NBT and replace strings, yet the pig must still spawn once the mark is gone.
        fromStructure(marked, "minecraft:pig", "", "");
        s.tick();
        assertEquals(1, spawnedAbove(marked).size(), "a structure block at a broken hand-placed position fires");
    }

    @Test
    void executedOnceAndSaved() throws Exception {
        start();
        class_2338 pos = new class_2338(3, 64, 3), copy = new class_2338(4, 64, 4);
        // replacing itself leaves the block (and its entity) in place
        SpawnStructureBlockEntity be = fromStructure(pos, "minecraft:pig", "", "compatapi:spawn_structure_block");
        // Three ticks against one expected entity: a block that stays in place must not fire
        // again.
        s.tick();
        s.tick();
        s.tick();
        assertEquals(1, spawnedAbove(pos).size(), "fires once");
        // The same block entity object, so replacing the block with itself left the old block
        // entity in place rather than making a new one.
        assertSame(be, w.method_8321(pos));
        // Saving after firing must write Executed as true.
        class_2487 saved = be.method_38244(w.method_30349());
        assertTrue(saved.method_10577("Executed"));
        // The empty values read first are then overwritten by reading the saved tag, whose
        // Executed flag must keep the copy from firing.
        fromStructure(copy, "", "", "").method_58690(saved, w.method_30349());
        s.tick();
        assertEquals(List.of(), spawnedAbove(copy), "Executed read back from the saved tag");
        assertSame(SPAWN, w.method_8320(copy));
    }

    @Test
    void badIdNbtAndReplaceFallBack() throws Exception {
        start();
        String[][] cases = {
                // entity id, NBT, replace block, expected entity type (null: none), expected block
                {"Not An Id!", "", "", null, "minecraft:air"},
                {"  ", "{Tags:[\"x\"]}", "Bad Block!", null, "minecraft:air"},
                {"minecraft:no_such_mob", "", "minecraft:no_such_block", null, "minecraft:air"},
                {"minecraft:zombie", "{Tags:[\"x\"", "minecraft:stone", "minecraft:zombie", "minecraft:stone"},
        };
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            // Cases stand 3 blocks apart along x, at 20, 23, 26 and 29, all at y 64 and z 0.
            class_2338 pos = new class_2338(20 + 3 * i, 64, 0);
            fromStructure(pos, c[0], c[1], c[2]);
            s.tick();
            List<class_1297> spawned = spawnedAbove(pos);
            // Expected is an empty list when c[3] is null, else just that id; the actual side maps
            // each spawned entity to its type id as a string, and the message names the case's
            // entity id.
            assertEquals(c[3] == null ? List.of() : List.of(c[3]),
                    spawned.stream().map(e -> class_7923.field_41177.method_10221(e.method_5864()).toString()).toList(), c[0]);
            // Only the bad-NBT case spawns; its zombie must carry no tags, so the broken NBT is
            // dropped whole and the "x" tag never lands.
            if (!spawned.isEmpty()) assertTrue(spawned.get(0).method_5752().isEmpty(), "bad NBT: spawned with defaults");
            // Each bad replace id falls back to air; the failure message names the replace string
            // of the case.
            assertEquals(c[4], class_7923.field_41175.method_10221(w.method_8320(pos).method_26204()).toString(), c[2]);
        }
    }
}
