/*
 * Runs the loot modifier pipeline end to end inside a started server. Each test writes the ownera
 * mod into a fresh directory, with config files, loot tables and modifier JSON, starts the server
 * from that directory, and then checks what rolled tables or a killed entity yield. owner builds
 * the shared fixture, and each test adds its modifier files before build. roll performs one table
 * roll and collects each output stack's toString. j11 checks the condition codec alone against a
 * bare context; the other tests cover ordering, reload, nested rolls and entity deaths.
 */
package net.zenvolin.compatapi.api.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.*;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J11-J14 from the host's start: loot conditions, modifier loading, modifiers on table rolls and on entity deaths. */
@ExtendWith(InGame.class)
class LootJobsTest {
    /**
     * Format template for an add_simple_item modifier. The last %s is spliced in after
     * looting_bonus_max, so it must be empty or begin with a comma, as j14's target_entity suffix
     * does. With the looting bonus fixed at 0, the added count depends only on min and max.
     */
    static final String ADD = "{\"type\":\"compatapi:add_simple_item\",\"item\":\"%s\",\"min\":%d,\"max\":%d,\"looting_bonus_max\":0%s}";

    /** ownera: code modules ores/off (off disabled), compats for minecraft and create (create loaded but disabled), tables t (1 dirt) and t2 (1 stick). */
    static TestMods owner(Path dir) throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config"));
        // Disables the create compat and the off module. j11 expects these two entries to turn the
        // create and off conditions false.
        Files.writeString(cfg.resolve("compatapi-ownera.json"), "{\"compat\":{\"create\":false},\"modules\":{\"off\":false}}");
        // alpha is listed in forceSpecials while disableSpecials is true. j11 expects alpha to be
        // active and beta inactive under this pair.
        Files.writeString(cfg.resolve("compatapi-ownera-specials.json"), "{\"forceSpecials\":[\"alpha\"],\"disableSpecials\":true}");
        // create is built as a loaded mod while the config above switches its compat off. This is
        // why create's z.json dirt removal never takes effect in j12.
        TestMods.mod(dir, "create").noDependency().build();
        // Returns the builder unbuilt, so callers can chain their own data files and call build
        // themselves.
        return TestMods.mod(dir, "ownera").classes("net.ownera.modules.ores.OreHook", "net.ownera.modules.off.OffHook")
                .data("ownera/compats/create/loot_modifiers/z.json", "{\"type\":\"compatapi:remove_item\",\"item\":\"minecraft:dirt\"}")
                .data("ownera/loot_table/t.json", table("dirt")).data("ownera/loot_table/t2.json", table("stick"));
    }

    static String table(String item) {
        // One pool with one roll and a single item entry without a count function, so each roll of
        // t or t2 yields exactly one item.
        return "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:" + item + "\"}]}]}";
    }

    /** Rolls ownera:<table> through LootTable.method_51880 (generateLoot), as loot chests and commands do. */
    static List<String> roll(ServerMain s, String table, class_1297 entity) {
        // The entity goes under class_181.field_1226 and may be null. j13 shows that this slot is
        // what target_entity modifiers match against.
        class_8567 params = new class_8567.class_8568(s.overworld()).method_51877(class_181.field_1226, entity).method_51875(class_173.field_1179);
        List<String> out = new ArrayList<>();
        // Rolls with the fixed seed 42, so repeated calls on the same table and modifiers give the
        // same list.
        s.server().method_58576().method_58295(class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("ownera", table)))
                .method_51880(params, 42L, st -> out.add(st.toString()));
        return out;
    }

    @Test
    void j11ConditionsDecodeAndTest() throws Exception {
        Path dir = TestMods.dir();
        owner(dir).build();
        ServerMain s = ServerMain.start(dir, false);
        // A context with no entity. The results expected below come only from ownera's config,
        // toggles and specials, so no world state is needed.
        class_47 ctx = new class_47.class_48(new class_8567.class_8568(s.overworld()).method_51875(class_173.field_1179)).method_309(Optional.empty());
        String[] json = {"compat_enabled\",\"owner\":\"ownera\",\"target\":\"minecraft", "compat_enabled\",\"owner\":\"ownera\",\"target\":\"create",
                "compat_enabled\",\"owner\":\"ownera\",\"target\":\"absent", "module_enabled\",\"owner\":\"ownera\",\"module\":\"ores",
                "module_enabled\",\"owner\":\"ownera\",\"module\":\"off", "special_active\",\"owner\":\"ownera\",\"id\":\"alpha",
                "special_active\",\"owner\":\"ownera\",\"id\":\"beta"};
        List<Boolean> results = new ArrayList<>();
        for (String j : json) {
            var in = JsonParser.parseString("{\"conditions\":[{\"condition\":\"compatapi:" + j + "\"}]}");
            List<class_5341> conds = BaseCompatLootModifier.CONDITIONS_CODEC.codec().parse(JsonOps.INSTANCE, in).result().orElseThrow();
            results.add(conds.get(0).test(ctx));
            // Encoding the decoded list must give back a JSON tree equal to the input, so no field
            // is lost or renamed on the round trip.
            assertEquals(in, BaseCompatLootModifier.CONDITIONS_CODEC.codec().encodeStart(JsonOps.INSTANCE, conds).result().orElseThrow());
        }
        // In order: minecraft is on, create is disabled by config, absent is not loaded, ores is
        // on, off is disabled, alpha is forced, beta is inactive.
        assertEquals(List.of(true, false, false, true, false, true, false), results);
        // Each bad entry, an unknown condition type or a module_enabled with no owner or module,
        // must fail the whole list even though a valid special_active entry comes before it.
        for (String bad : new String[]{"{\"condition\":\"compatapi:nope\"}", "{\"condition\":\"compatapi:module_enabled\"}"})
            assertTrue(BaseCompatLootModifier.CONDITIONS_CODEC.codec().parse(JsonOps.INSTANCE,
                    JsonParser.parseString("{\"conditions\":[{\"condition\":\"compatapi:special_active\",\"id\":\"a\"}," + bad + "]}")).result().isEmpty());
    }

    @Test
    void j12LoadingOrderOverrideSkipAndReload() throws Exception {
        Path dir = TestMods.dir();
        // Trace for t: the compat m doubles the single dirt to 2 before root a appends one
        // diamond, so the diamond is never multiplied. b_bad, c_none, d_unknown and e_codec each
        // fail in a different way (truncated JSON, no type, unknown type, missing fields) and are
        // dropped without stopping the others.
        Path mod = owner(dir).data("ownera/loot_modifiers/a.json", String.format(ADD, "minecraft:diamond", 1, 1, ""))
                .data("ownera/loot_modifiers/m.json", "{\"type\":\"compatapi:multiply_loot\",\"factor\":3}")
                .data("ownera/compats/minecraft/loot_modifiers/m.json", "{\"type\":\"compatapi:multiply_loot\",\"factor\":2}")
                .data("ownera/loot_modifiers/b_bad.json", "{\"type\":").data("ownera/loot_modifiers/c_none.json", "{\"item\":\"minecraft:bone\"}")
                .data("ownera/loot_modifiers/d_unknown.json", "{\"type\":\"compatapi:nope\"}")
                .data("ownera/loot_modifiers/e_codec.json", "{\"type\":\"compatapi:add_simple_item\",\"item\":\"minecraft:bone\"}").build();
        ServerMain s = ServerMain.start(dir, false);
        // compat m (x2) sorts before the root files and replaces root m (x3); create's file is off; broken files are skipped alone
        assertEquals(List.of("2 minecraft:dirt", "1 minecraft:diamond"), roll(s, "t", null));
        // Writes into the already built mod while the server runs; only the reload below picks the
        // new file up.
        Files.writeString(mod.resolve("data/ownera/loot_modifiers/f.json"), String.format(ADD, "minecraft:apple", 1, 1, ""));
        s.reload();
        // f sorts after a, so the apple is appended after the diamond.
        assertEquals(List.of("2 minecraft:dirt", "1 minecraft:diamond", "1 minecraft:apple"), roll(s, "t", null));
        // The server is stopped before f is deleted, so the next open must rescan the files rather
        // than reuse the reloaded set.
        s.stop();
        Files.delete(mod.resolve("data/ownera/loot_modifiers/f.json"));
        // the game opens another world without a restart: its server start loads that world's modifiers
        assertEquals(List.of("2 minecraft:dirt", "1 minecraft:diamond"), roll(ServerMain.open(), "t", null));
    }

    @Test
    void j13ModifiersOnEveryTableRoll() throws Exception {
        Path dir = TestMods.dir();
        // a appends a roll of t2, b removes dirt, and c rerolls t when the context entity is a
        // zombie.
        owner(dir).data("ownera/loot_modifiers/a.json", "{\"type\":\"compatapi:add_loot_table\",\"table\":\"ownera:t2\"}")
                .data("ownera/loot_modifiers/b.json", "{\"type\":\"compatapi:remove_item\",\"item\":\"minecraft:dirt\"}")
                .data("ownera/loot_modifiers/c.json", "{\"type\":\"compatapi:reroll_loot\",\"table\":\"ownera:t\",\"target_entity\":\"minecraft:zombie\"}").build();
        ServerMain s = ServerMain.start(dir, false);
        // t2's roll inside add_loot_table comes back unmodified (no re-entry), then dirt is removed
        assertEquals(List.of("1 minecraft:stick"), roll(s, "t", null));
        // Rolling t2 gives its own stick plus a's nested t2 roll, which is not modified again, so
        // there are two sticks and no dirt for b to remove.
        assertEquals(List.of("1 minecraft:stick", "1 minecraft:stick"), roll(s, "t2", null));
        // An entity of type class_1299.field_6051 meets c's target_entity. c runs last, so its
        // fresh roll of t replaces what a and b produced, and it comes back unmodified with its
        // dirt.
        assertEquals(List.of("1 minecraft:dirt"), roll(s, "t2", class_1299.field_6051.method_5883(s.overworld())));
    }

    static String pool(String item, int count) {
        // set_count pins each entry's count, so the multiplied results below are exact.
        return "{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:" + item
                + "\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":" + count + "}]}]}";
    }

    @Test
    void j13NestedTableRollIsModifiedOnce() throws Exception {
        Path dir = TestMods.dir();
        owner(dir).data("ownera/loot_modifiers/m.json", "{\"type\":\"compatapi:multiply_loot\",\"factor\":2}")
                .data("ownera/loot_table/inner.json", "{\"pools\":[" + pool("diamond", 2) + "]}")
                .data("ownera/loot_table/outer.json", "{\"pools\":[" + pool("dirt", 3)
                        + ",{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:loot_table\",\"value\":\"ownera:inner\"}]}," + pool("stone", 5) + "]}").build();
        ServerMain s = ServerMain.start(dir, false);
        // Trace: the pools give 3 dirt, 2 diamonds from the nested inner table, and 5 stone;
        // doubling once gives 6, 4 and 10. If the inner roll were also modified, the diamonds
        // would reach 8.
        assertEquals(List.of("6 minecraft:dirt", "4 minecraft:diamond", "10 minecraft:stone"), roll(s, "outer", null));
    }

    @Test
    void j14EntityDeathLoot() throws Exception {
        Path dir = TestMods.dir();
        // a adds exactly 100 bones, but only for a zombie target; b strips any rotten_flesh.
        owner(dir).data("ownera/loot_modifiers/a.json", String.format(ADD, "minecraft:bone", 100, 100, ",\"target_entity\":\"minecraft:zombie\""))
                .data("ownera/loot_modifiers/b.json", "{\"type\":\"compatapi:remove_item\",\"item\":\"minecraft:rotten_flesh\"}").build();
        ServerMain s = ServerMain.start(dir, false);
        class_1308 zombie = (class_1308) class_1299.field_6051.method_5883(s.overworld());
        s.overworld().method_8649(zombie);
        // The death is caused through a class_1282 built with null; the drops then exist as
        // class_1542 entities in the world.
        zombie.method_6078(new class_1282(null));
        List<String> drops = new ArrayList<>();
        // Only class_1542 entities are collected, so the dead entity itself is not counted.
        for (class_1297 e : s.overworld().method_27909()) if (e instanceof class_1542 item) drops.add(item.method_6983().toString());
        // The 100 added bones come back as two dropped entities of 64 and 36, and no rotten_flesh
        // is among them.
        assertEquals(List.of("64 minecraft:bone", "36 minecraft:bone"), drops);
    }
}
