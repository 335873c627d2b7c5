/*
 * Checks the rules behind the jobs test on the same `boot()`. It covers how `CodeLoader.shouldRun`
 * judges a class name's compats, modules and special segments against the toggles and specials
 * config. It also covers which special ids come from code and data paths, how malformed config
 * files are handled, and how fired arguments pick subscriber overloads.
 */
package net.zenvolin.compatapi;

import static net.zenvolin.compatapi.api.CodeLoader.shouldRun;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.loader.api.FabricLoader;
import net.ownera.Calls;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.api.special.SpecialConfig;
import net.zenvolin.compatapi.autoevent.CompatAutoEventBus;
import net.zenvolin.compatapi.testkit.InGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The rules J3-J6 rest on, over the owner mods of OwnersJobsTest.boot(). */
@ExtendWith(InGame.class)
class OwnersRulesTest {
    @Test
    void shouldRunReadsTargetModuleAndSpecialIds() throws Exception {
        OwnersJobsTest.boot();
        // The classes need not exist; only the package segments are judged, against ownera's
        // toggles: minecraft on, ownerb and create off.
        assertTrue(shouldRun("ownera", "n.compats.minecraft.A"));
        assertFalse(shouldRun("ownera", "n.compats.ownerb.A"));
        assertFalse(shouldRun("ownera", "n.compats.create.A"));
        // A name with nothing between compats and the class still runs.
        assertTrue(shouldRun("ownera", "n.compats.A"));
        assertFalse(shouldRun("ownera", "n.modules.off.A"));
        // Under a special, the module segment is still checked: off stays disabled even though
        // alpha is forced.
        assertFalse(shouldRun("ownera", "n.special.alpha.compat_module.off.A"));
        assertTrue(shouldRun("ownera", "n.special.alpha.ownera.A"));
        assertFalse(shouldRun("ownera", "n.special.alpha.compats.ownerb.A"));
        // beta/x is disabled through "Beta/X/", so both its owner path and its module path are
        // refused.
        assertFalse(shouldRun("ownera", "n.special.beta.x.ownera.A"));
        assertFalse(shouldRun("ownera", "n.special.beta.x.compat_module.ores.A"));
        // ownerax only begins with the owner id, and this name is not refused the way
        // beta.x.ownera is.
        assertTrue(shouldRun("ownera", "n.special.beta.x.ownerax.A"));
    }

    @Test
    void specialIdsFromCodeAndDataPaths() throws Exception {
        OwnersJobsTest.boot();
        // ownera's ids come from code packages: alpha from two hook classes, beta/x from BetaHook.
        assertEquals(Set.of("alpha", "beta/x"), Discovery.getAllSpecialIdsForOwner("ownera"));
        // ownerb has only data; the path with compats straight under special contributes no id.
        assertEquals(Set.of("gamma/y", "delta"), Discovery.getAllSpecialIdsForOwner("ownerb"));
        var roots = Discovery.DATA_SPECIAL_INDEX.get("ownerb");
        // A special module root has no target, names its module, and uses its path below the data
        // folder as id; the root itself is taken from the entry.
        assertEquals(List.of(new Discovery.SpecialDataRoot(null, "ores", roots.get("gamma/y").get(0).root(), "special/gamma/y/compat_module/ores")), roots.get("gamma/y"));
        // An owner root's id is its path through the owner segment.
        assertEquals("special/delta/ownerb", roots.get("delta").get(0).id());
    }

    @Test
    void brokenConfigFilesReadAsDefaultsAndAreKept() throws Exception {
        OwnersJobsTest.boot();
        // Both checks read as enabled: the cut-off false never took effect.
        assertTrue(compatapi.isCompatEnabled("ownerb", "minecraft"));
        assertTrue(compatapi.isStructureEnabled("ownerb", "minecraft"));
        // The trailing commas make the specials file unreadable, so delta is not forced and the
        // list is empty.
        assertEquals(List.of(), SpecialConfig.get("ownerb").forceSpecials);
        Path cfg = FabricLoader.getInstance().getConfigDir();
        assertEquals("{\"compat\":{\"minecraft\":fal", Files.readString(cfg.resolve("compatapi-ownerb.json")), "left for the user to mend");
        assertEquals("{\"forceSpecials\":[\"delta\",],}", Files.readString(cfg.resolve("compatapi-ownerb-specials.json")), "left for the user to mend");
    }

    @Test
    void subscriberArgumentsPickOverloadsNullsAndPrimitives() throws Exception {
        OwnersJobsTest.boot();
        Calls.LOG.clear();
        // The int, the cast null and the two-argument fire together give four entries: two Object,
        // one String and one int. Sorting removes any dependence on firing or overload order.
        CompatAutoEventBus.fireNamed("onPick", 7);
        CompatAutoEventBus.fireNamed("onPick", (Object) null);
        CompatAutoEventBus.fireNamed("onPick", "a", "b");
        Collections.sort(Calls.LOG);
        assertEquals(List.of("pick:Object", "pick:Object", "pick:String", "pick:int"), Calls.LOG);
    }
}
