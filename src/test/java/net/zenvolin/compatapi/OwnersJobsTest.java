package net.zenvolin.compatapi;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.ownera.Calls;
import net.zenvolin.compatapi.api.CompatGate;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.autoevent.CompatAutoEventBus;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J3-J6: owner mods found, toggled, their code run and their subscribers called, from the host's start. */
@ExtendWith(InGame.class)
class OwnersJobsTest {
    /** ownera: code (see net.ownera) and data; ownerb: data only, broken toggle and specials files; plain: no compatapi dependency. */
    static ServerMain boot() throws Exception {
        // Config files are written before `ServerMain.start`, so the run finds the user values
        // already in place.
        Path dir = TestMods.dir(), cfg = Files.createDirectories(dir.resolve("config"));
        String n = "net.ownera.";
        // ownera ships every test hook class. Its data gives compats for create and ownerb and a
        // module ores, plus a loot_table file outside any compats or modules folder.
        TestMods.mod(dir, "ownera").classes(n + "compats.minecraft.Hook", n + "compats.minecraft.Boom", n + "compats.create.CreateHook",
                        n + "modules.ores.OreHook", n + "modules.off.OffHook", n + "special.alpha.ownera.AlphaHook",
                        n + "special.alpha.compat_module.ores.AlphaOre", n + "special.beta.x.compats.minecraft.BetaHook")
                .data("ownera/compats/create/a.json", "{}").data("ownera/compats/ownerb/b.json", "{}")
                .data("ownera/modules/ores/c.json", "{}").data("ownera/loot_table/t.json", "{\"pools\":[]}").build();
        // ownerb has data only: a compat, a special module root (gamma/y), a special owner root
        // (delta), and a path with compats directly under special. The rules test expects that
        // last path to yield no special id.
        TestMods.mod(dir, "ownerb").data("ownerb/compats/minecraft/a.json", "{}").data("ownerb/special/gamma/y/compat_module/ores/b.json", "{}")
                .data("ownerb/special/delta/ownerb/loot/c.json", "{}").data("ownerb/special/compats/minecraft/d.json", "{}").build();
        // plain has the throwing Boom class and compat data but declares no compatapi dependency;
        // j3 expects it not to be an owner.
        TestMods.mod(dir, "plain").noDependency().classes(n + "compats.minecraft.Boom").data("plain/compats/minecraft/a.json", "{}").build();
        // Turns off ownera's compat for ownerb, its module off and its minecraft structures; j4
        // expects the other entries filled in when the file is saved back.
        Files.writeString(cfg.resolve("compatapi-ownera.json"), "{\"compat\":{\"ownerb\":false},\"modules\":{\"off\":false},\"structures\":{\"minecraft\":false}}");
        // Forces alpha and disables "Beta/X/"; the rules test expects that entry to match the code
        // path beta.x despite the case and trailing slash.
        Files.writeString(cfg.resolve("compatapi-ownera-specials.json"), "{\"forceSpecials\":[\"alpha\"],\"disabledSpecials\":[\"Beta/X/\"]}");
        // Both ownerb files are malformed JSON, this one cut short and the next with trailing
        // commas. `OwnersRulesTest` expects defaults to be used and the text kept as written.
        Files.writeString(cfg.resolve("compatapi-ownerb.json"), "{\"compat\":{\"minecraft\":fal");
        Files.writeString(cfg.resolve("compatapi-ownerb-specials.json"), "{\"forceSpecials\":[\"delta\",],}");
        return ServerMain.start(dir, false);
    }

    /**
     * Parses a config file into a JSON tree, so the comparison ignores whitespace and key order.
     */
    static Object json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir().resolve(file)));
    }

    @Test
    void j3Discovery() throws Exception {
        boot();
        assertTrue(Discovery.OWNERS.containsAll(List.of("ownera", "ownerb")));
        assertFalse(Discovery.OWNERS.contains("plain"));
        // minecraft comes from Hook and Boom, create from CreateHook. BetaHook's package also
        // holds compats.minecraft, but being under special it lands in the special index instead.
        assertEquals(Set.of("minecraft", "create"), Discovery.CODE_INDEX.get("ownera").keySet());
        assertEquals(List.of("net.ownera.compats.create.CreateHook"), Discovery.CODE_INDEX.get("ownera").get("create"));
        // off has no data file, so its module name can only come from OffHook's package.
        assertEquals(Set.of("ores", "off"), Discovery.MODULES_BY_OWNER.get("ownera"));
        assertEquals(List.of("net.ownera.special.alpha.ownera.AlphaHook"), Discovery.CODE_SPECIAL_OWNER_INDEX.get("ownera").get("alpha"));
        assertEquals(List.of("net.ownera.special.alpha.compat_module.ores.AlphaOre"), Discovery.CODE_SPECIAL_MODULE_INDEX.get("ownera").get("alpha").get("ores"));
        // The special id beta/x spans both segments before compats and is keyed under its target
        // minecraft.
        assertEquals(Set.of("beta/x"), Discovery.CODE_SPECIAL_INDEX.get("ownera").get("minecraft").keySet());
        // loot_table/t.json lies outside compats and modules, so it adds no key.
        assertEquals(Set.of("create", "ownerb"), Discovery.DATA_INDEX.get("ownera").keySet());
        assertEquals(Set.of("ores"), Discovery.DATA_MODULE_INDEX.get("ownera").keySet());
    }

    @Test
    void j4Toggles() throws Exception {
        boot();
        // ownerb is a loaded mod but is switched off in the user config.
        assertFalse(compatapi.isCompatEnabled("ownera", "ownerb"));
        assertFalse(CompatGate.enabled("ownera", "ownerb"));
        assertTrue(CompatGate.enabled("ownera", "minecraft"));
        // The saved toggle for create stays true (see the file check below), yet the check fails;
        // no mod named create is among the test mods.
        assertFalse(compatapi.isCompatEnabled("ownera", "create"));
        assertFalse(compatapi.isModuleEnabled("ownera", "off"));
        assertTrue(compatapi.isModuleEnabled("ownera", "ores"));
        // Structure toggles are separate from compat toggles: ownerb's structures stay on while
        // its compat is off.
        assertFalse(compatapi.isStructureEnabled("ownera", "minecraft"));
        assertTrue(compatapi.isStructureEnabled("ownera", "ownerb"));
        // The file is rewritten with every discovered target and module defaulting to true,
        // keeping the user's false values.
        assertEquals(JsonParser.parseString("{\"compat\":{\"minecraft\":true,\"create\":true,\"ownerb\":false},\"modules\":{\"ores\":true,\"off\":false},"
                + "\"structures\":{\"minecraft\":false,\"create\":true,\"ownerb\":true}}"), json("compatapi-ownera.json"));
    }

    @Test
    void j5CompatCode() throws Exception {
        boot();
        // The first four entries are the minecraft register hook, the ores module init, the
        // special owner hook and then the special module hook. The module context reports
        // compatapi as owner, not ownera.
        assertEquals(List.of("hook", "ores:compatapi", "alpha", "alphaOre"), Calls.LOG.subList(0, 4));
        // Exactly one "hook" entry, although Hook is also an auto-event subscriber.
        assertEquals(1, Collections.frequency(Calls.LOG, "hook"));
        // create's compat is off, off is a disabled module and beta/x a disabled special, so none
        // of their hooks logged.
        assertTrue(Collections.disjoint(Calls.LOG, List.of("create", "off", "beta")));
    }

    @Test
    void j6AutoEvents() throws Exception {
        // Fires the player events by hand with nulls for arguments the subscribers ignore, then
        // reloads and stops, so the lifecycle subscribers also see every phase.
        ServerMain s = boot();
        class_3218 w = s.overworld();
        class_3222 p = new class_3222(w);
        class_1268 h = class_1268.field_5808;
        class_2338 pos = class_2338.field_10980;
        w.method_8649(p);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(p), null, s.server());
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(p), s.server());
        UseBlockCallback.EVENT.invoker().interact(p, w, h, null);
        AttackBlockCallback.EVENT.invoker().interact(p, w, h, pos, class_2350.field_11036);
        AttackEntityCallback.EVENT.invoker().interact(p, w, h, p, null);
        PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(w, p, pos, null, null);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(w, p, pos, null, null);
        s.reload();
        s.stop();
        // Comparing as TreeSets drops order and repeats: each tag must appear at least once, and
        // no other tag may appear.
        assertEquals(new TreeSet<>(List.of("alpha", "alphaOre", "hook", "ores:compatapi", "commands", "loot", "starting", "world", "started",
                "tick", "worldTick", "entity", "login", "logout", "use", "attackBlock", "attackEntity", "breakBefore", "breakAfter",
                "reloadStart", "reloadEndtrue", "stopping", "stopped")), new TreeSet<>(Calls.LOG));

        // Clearing first leaves only what the two onPick fires add.
        Calls.LOG.clear();
        CompatAutoEventBus.fireNamed("onPick", "s");
        // Turning the minecraft toggle off at runtime silences Hook, so the second fire adds
        // nothing and the log keeps just the first fire's two entries.
        compatapi.TOGGLES.get("ownera").get("minecraft").set(false);
        CompatAutoEventBus.fireNamed("onPick", "s");
        assertEquals(Set.of("pick:String", "pick:Object"), new HashSet<>(Calls.LOG));
        assertEquals(2, Calls.LOG.size());
    }
}
