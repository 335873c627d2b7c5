/*
 * Exercises the conditional jigsaw structure and the spawn processor on a started server. start
 * writes ownera with a compat folder for modb, builds a loaded modb, optionally writes ownera's
 * structure TOML, and then starts the server. structure decodes a compatstructure from JSON, and
 * ask runs its placement test for one chunk with a chosen seed. The structure tests vary the
 * config and toggles and check whether a start position comes back. The processor tests pass
 * template block infos through compatapi:spawn_processor via place, then check the returned info
 * and the entities spawned.
 */
package net.zenvolin.compatapi.api.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.StreamSupport;
import net.minecraft.*;
import net.zenvolin.compatapi.block.ModBlocks;
import net.zenvolin.compatapi.compatapi;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J15 (conditional structure) and J17 (spawn processor) from the start on the stand-in host. */
@ExtendWith(InGame.class)
class WorldgenTest {
    /**
     * Set by start and read by the config file checks.
     */
    Path dir;
    ServerMain s;

    /** ownera has a compat for modb (loaded); toml is ownera's structure config, or null for none. */
    void start(String toml) throws Exception {
        dir = TestMods.dir();
        // ownera's only data file sits under compats/modb, the compat whose toggles the later
        // tests switch.
        TestMods.mod(dir, "ownera").data("ownera/compats/modb/things/x.json", "{}").build();
        TestMods.mod(dir, "modb").noDependency().build();
        if (toml != null) {
            Files.createDirectories(dir.resolve("config"));
            // Written before the server starts, so the values are in place when the server first
            // reads them.
            Files.writeString(dir.resolve("config/compatapi-ownera-structures.toml"), toml);
        }
        s = ServerMain.start(dir, false);
    }

    static class_3195 structure(String pool) {
        // The pool path is what the target is read from in targetComesFromPool. The absolute
        // height 64 gives the y of the expected start.
        String json = "{\"type\":\"compatapi:compatstructure\",\"biomes\":\"#minecraft:is_overworld\",\"start_pool\":\"" + pool
                + "\",\"size\":3,\"start_height\":{\"absolute\":64},\"project_start_to_heightmap\":\"WORLD_SURFACE_WG\"}";
        return class_3195.field_37744.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    /** The game's question for one chunk: a context from the running server, the chunk's seeded random. */
    Optional<class_3195.class_7150> ask(class_3195 st, int chunkX, long seed) {
        // The chunk is at z 0, so its distance from the origin is chunkX chunks. Its random source
        // is seeded only from the given seed.
        var ctx = new class_3195.class_7149(s.server().method_30611(), new class_2794(),
                new class_2919(class_5819.method_43049(seed)), new class_1923(chunkX, 0), s.overworld());
        return ((CompatConditionalJigsawStructure) st).method_38676(ctx);
    }

    /**
     * Searches seeds upward until the first float from a class_5819 seeded with it falls strictly
     * between lo and hi. The chance tests choose their seeds by this first value.
     */
    static long seedWithRoll(double lo, double hi) {
        for (long seed = 0; ; seed++) {
            float f = class_5819.method_43049(seed).method_43057();
            if (f > lo && f < hi) return seed;
        }
    }

    @Test
    void structureStartsOutsideTheExclusionRadius() throws Exception {
        // exclusion_radius is 160 blocks, which is 10 chunks, so chunk 30 lies outside and chunk 5
        // inside. base_chance 1 lets every chunk outside pass.
        start("[spawn]\nexclusion_radius=160\nsoft_radius=320\nbase_chance=1.0\n");
        class_3195 st = structure("ownera:village/compats/modb/start");
        assertSame(CompatStructureTypes.COMPATSTRUCTURE, st.method_41618());
        // Trace: chunk 30's centre is 30*16+8 = 488 on x, with z 8 and the absolute height 64.
        assertEquals(Optional.of(new class_3195.class_7150(new class_2338(30 * 16 + 8, 64, 8))), ask(st, 30, 1));
        assertEquals(Optional.empty(), ask(st, 5, 1), "inside the exclusion radius");
    }

    @Test
    void targetComesFromPoolThenStructureIdAndMustBeOn() throws Exception {
        // No [spawn] header and an integer chance: the keys are still read.
        start("exclusion_radius=0\nbase_chance=1\n");
        // The target is the segment after compats/, here modb, which is loaded.
        assertTrue(ask(structure("ownera:compats/modb/start"), 1, 1).isPresent());
        assertTrue(ask(structure("ownera:compats/modx/start"), 1, 1).isEmpty(), "target not loaded");
        class_3195 noTarget = structure("ownera:compats/modb");
        assertTrue(ask(noTarget, 1, 1).isEmpty(), "no path segment after the target, no structure id");
        class_2378<class_3195> reg = s.server().method_30611().method_30530(class_7924.field_41246);
        // Registers the structure under an id that carries compats/modb, so the target can now
        // come from the registry id when the pool path has none.
        class_2378.method_10230(reg, class_2960.method_60654("ownera:compats/modb/house"), noTarget);
        assertTrue(ask(noTarget, 1, 1).isPresent(), "target from the structure's registry id");
        // Both the compat toggle and the separate structure toggle must be on.
        compatapi.TOGGLES.get("ownera").get("modb").set(false);
        assertTrue(ask(noTarget, 1, 1).isEmpty(), "compat off");
        compatapi.TOGGLES.get("ownera").get("modb").set(true);
        compatapi.STRUCTURE_TOGGLES.get("ownera").get("modb").set(false);
        assertTrue(ask(noTarget, 1, 1).isEmpty(), "structure toggle off");
    }

    @Test
    void chanceIsScaledInTheSoftBandAndBaseBeyond() throws Exception {
        start("exclusion_radius=1600\nsoft_radius=3200\nbase_chance=0.5\n"); // 100 and 200 chunks
        class_3195 st = structure("ownera:compats/modb/start");
        // mid rolls between 0.3 and 0.45, low below 0.2, and high between 0.55 and 0.9.
        long mid = seedWithRoll(0.3, 0.45), low = seedWithRoll(0, 0.2), high = seedWithRoll(0.55, 0.9);
        assertTrue(ask(st, 99, low).isEmpty(), "inside the exclusion radius");
        // Chunk 150 is halfway between 100 and 200 chunks, so the chance is scaled to 0.5*0.5 =
        // 0.25. A low roll passes and a mid roll fails.
        assertTrue(ask(st, 150, low).isPresent(), "soft band halfway: chance 0.25");
        assertTrue(ask(st, 150, mid).isEmpty(), "soft band halfway: chance 0.25");
        // Beyond 200 chunks the full 0.5 applies, so a mid roll passes and a high roll fails.
        assertTrue(ask(st, 250, mid).isPresent(), "beyond: base chance 0.5");
        assertTrue(ask(st, 250, high).isEmpty(), "beyond: base chance 0.5");
    }

    @Test
    void configWrittenWithDefaultsAndOwnerWithoutFile() throws Exception {
        start(null);
        // With no file present, start writes one holding the defaults.
        String txt = Files.readString(dir.resolve("config/compatapi-ownera-structures.toml"));
        assertTrue(txt.contains("exclusion_radius=1500") && txt.contains("soft_radius=2500") && txt.contains("base_chance=0.35"), txt);
        assertEquals(1500, OwnerStructureConfigs.spawnExclusionRadius("ownera"));
        assertEquals(2500, OwnerStructureConfigs.spawnSoftRadius("ownera"));
        assertEquals(0.35f, OwnerStructureConfigs.baseSpawnChance("ownera"));
        // modb is not an owner, so no file is written, yet its lookups still return the defaults.
        assertFalse(Files.exists(dir.resolve("config/compatapi-modb-structures.toml")), "not an owner");
        assertEquals(1500, OwnerStructureConfigs.spawnExclusionRadius("modb"));
        assertEquals(0.35f, OwnerStructureConfigs.baseSpawnChance("modb"));
    }

    @Test
    void badConfigValuesFallBack() throws Exception {
        // Trace: -5 is out of range and falls back to 1500. soft_radius is first 900, and the
        // unparsable abc after it keeps 900. A chance of 2 is out of range and falls back to 0.35.
        start("# comment\n[spawn]\nexclusion_radius=-5\nsoft_radius=900\nsoft_radius=abc\nbase_chance=2\n");
        assertEquals(1500, OwnerStructureConfigs.spawnExclusionRadius("ownera"), "out of range: default");
        assertEquals(900, OwnerStructureConfigs.spawnSoftRadius("ownera"), "unparsable: value so far");
        assertEquals(0.35f, OwnerStructureConfigs.baseSpawnChance("ownera"), "out of range: default");
    }

    static class_3499.class_3501 info(class_2338 pos, class_2248 block, String entity, String replace) {
        class_2487 nbt = new class_2487();
        // EntityId is left out when entity is null; ReplaceBlock is always written.
        if (entity != null) nbt.method_10582("EntityId", entity);
        nbt.method_10582("ReplaceBlock", replace);
        return new class_3499.class_3501(pos, block.method_9564(), nbt);
    }

    /**
     * Every test places its template blocks relative to this origin.
     */
    static final class_2338 ORIGIN = new class_2338(300, 64, 300);

    /** A template block as placed: its saved offset added to the template's origin. */
    static class_3499.class_3501 placed(class_3499.class_3501 saved) {
        class_2338 r = saved.comp_1341();
        // Trace: a block saved at 3,1,2 is placed at 303,65,302.
        return new class_3499.class_3501(ORIGIN.method_10069(r.method_10263(), r.method_10264(), r.method_10260()), saved.comp_1342(), saved.comp_1343());
    }

    /** The game's call for one template block: the template's origin, the block as saved and as placed. */
    class_3499.class_3501 place(class_3499.class_3501 saved) { return place(s.overworld(), saved); }

    class_3499.class_3501 place(class_4538 world, class_3499.class_3501 saved) {
        // The processor is decoded from its JSON on every call, with no extra fields.
        class_3491 p = class_3828.field_25013.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"processor_type\":\"compatapi:spawn_processor\"}")).getOrThrow();
        // ORIGIN, class_2338.field_10980 and a new class_3492 are passed each time, along with the
        // block as saved and as placed.
        return p.method_15110(world, ORIGIN, class_2338.field_10980, saved, placed(saved), new class_3492());
    }

    long entities() {
        // Counts every entity in the overworld, so the counts below assume the processor is the
        // only thing spawning entities.
        return StreamSupport.stream(s.overworld().method_27909().spliterator(), false).count();
    }

    @Test
    void spawnProcessorSpawnsAndReplaces() throws Exception {
        start(null);
        class_3499.class_3501 out = place(info(new class_2338(3, 1, 2), ModBlocks.SPAWN_STRUCTURE_BLOCK, "minecraft:zombie", "minecraft:stone"));
        // The spawn block is replaced by stone at the placed position, and its NBT is dropped to
        // null.
        assertEquals(new class_3499.class_3501(new class_2338(303, 65, 302), class_2246.field_10340.method_9564(), null), out);
        class_1297 e = StreamSupport.stream(s.overworld().method_27909().spliterator(), false).findFirst().orElseThrow();
        assertSame(class_1299.field_6051, e.method_5864());
        // The entity stands at x 303.5, y 66.0 and z 302.5, one block above the placed y of 65.
        assertEquals(303.5, e.method_23317());
        assertEquals(66.0, e.method_23318());
        assertEquals(302.5, e.method_23321());
        // a structure generated with the world is placed through the chunk region being generated
        place(new class_3233(s.overworld()), info(new class_2338(5, 1, 2), ModBlocks.SPAWN_STRUCTURE_BLOCK, "minecraft:zombie", "minecraft:stone"));
        // Two entities, because the zombie from the first placement remains.
        assertEquals(2, entities(), "spawned during world generation too");
    }

    @Test
    void spawnProcessorLeavesOtherInfos() throws Exception {
        start(null);
        class_3499.class_3501 stone = info(new class_2338(0, 64, 0), class_2246.field_10340, "minecraft:zombie", "minecraft:air");
        // A block other than the spawn block is returned exactly as placed, even though it carries
        // an EntityId.
        assertEquals(placed(stone), place(stone), "other block");
        class_3499.class_3501 noEntity = info(new class_2338(1, 64, 0), ModBlocks.SPAWN_STRUCTURE_BLOCK, null, "minecraft:stone");
        // A spawn block without an EntityId is also returned as placed, and nothing spawns.
        assertEquals(placed(noEntity), place(noEntity), "no EntityId");
        assertEquals(0, entities());
        class_3499.class_3501 out = place(info(new class_2338(2, 64, 0), ModBlocks.SPAWN_STRUCTURE_BLOCK, "Not An Id", "minecraft:nope"));
        // An unknown replace block falls back to class_2246.field_10124, and a malformed entity id
        // spawns nothing.
        assertEquals(class_2246.field_10124.method_9564(), out.comp_1342(), "unknown replace block: air");
        assertEquals(0, entities(), "malformed entity id");
        place(info(new class_2338(3, 64, 0), ModBlocks.SPAWN_STRUCTURE_BLOCK, "minecraft:no_such_mob", "minecraft:stone"));
        // A well-formed but unregistered entity id also spawns nothing.
        assertEquals(0, entities(), "unregistered entity id");
    }
}
