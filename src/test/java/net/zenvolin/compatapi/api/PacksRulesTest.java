/*
 * Checks the data pack sources directly rather than through server lookups. It covers the profiles
 * the repository source reports, their id format with a hash suffix, and which namespaces and
 * paths a compat pack serves. It also covers how a special subtree pack adds conditions to loot
 * modifier files and serves a generated global list.
 */
package net.zenvolin.compatapi.api;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3288;
import net.zenvolin.compatapi.api.special.SpecialSubtreeDataPackResources;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** Rules the data packs rest on: pack ids, the owner namespace, special loot modifier decoration. */
@ExtendWith(InGame.class)
class PacksRulesTest {
    /**
     * Resource type passed to every pack call; the other constant is used once to check nothing is
     * served there.
     */
    static final class_3264 DATA = class_3264.field_14190;

    static class_2960 id(String s) { return class_2960.method_60654(s); }

    /**
     * Returns null when the pack has no resource for the id, else the whole content decoded with
     * the platform charset.
     */
    static String read(class_3262 pack, String id) throws Exception {
        var in = pack.method_14405(DATA, id(id));
        return in == null ? null : new String(in.get().readAllBytes());
    }

    @Test
    void packIdsAreUniqueAndServeOnlyTheOwnerNamespaceInsideTheRoot() throws Exception {
        Path dir = TestMods.dir();
        // Four roots: a compat, a module and two under special alpha (an owner root and a compat
        // root); nested folders such as deep/ are still served.
        TestMods.mod(dir, "ownera")
                .data("ownera/compats/modb/things/x.json", "{}")
                .data("ownera/modules/ores/things/y.json", "{}")
                .data("ownera/special/alpha/ownera/things/deep/a.json", "{}")
                .data("ownera/special/alpha/compats/modb/things/b.json", "{}").build();
        TestMods.mod(dir, "modb").noDependency().build();
        // alpha is forced so its roots are active whatever the date.
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("compatapi-ownera-specials.json"), "{\"forceSpecials\":[\"alpha\"]}");
        ServerMain s = ServerMain.start(dir, false);
        for (String r : List.of("x", "y", "deep/a", "b")) assertTrue(PacksJobsTest.has(s, "ownera:things/" + r + ".json"), r);

        List<class_3288> profiles = new ArrayList<>();
        // Profiles are collected straight from the source so their ids can be read.
        DataPacks.createRepositorySource().method_14453(profiles::add);
        Set<String> ids = new java.util.TreeSet<>();
        profiles.forEach(p -> ids.add(p.method_14463()));
        // The id suffix is the first 10 hex digits of the SHA-1 of the root's path below the data
        // folder, here compats/modb; %040x pads to 40 digits so leading zeros are kept.
        String sha = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest("compats/modb".getBytes())));
        // Compat ids read compatapi:compat:<owner>:<target>:<path with dots>:<hash>.
        assertTrue(ids.contains("compatapi:compat:ownera:modb:compats.modb:" + sha.substring(0, 10)), ids::toString);
        assertTrue(ids.stream().anyMatch(i -> i.matches("compatapi:module:ownera:ores:modules\\.ores:[0-9a-f]{10}")), ids::toString);
        // Special owner roots take an owner_<owner>_ prefix and special compat roots a
        // compats_<target>_ prefix before the dotted full path.
        assertTrue(ids.stream().anyMatch(i -> i.matches("compatapi:special:ownera:alpha:owner_ownera_special\\.alpha\\.ownera:[0-9a-f]{10}")), ids::toString);
        assertTrue(ids.stream().anyMatch(i -> i.matches("compatapi:special:ownera:alpha:compats_modb_special\\.alpha\\.compats\\.modb:[0-9a-f]{10}")), ids::toString);
        // The four roots give exactly four ids.
        assertEquals(4, ids.size(), "one id per root; a root found twice keeps its id");

        class_3288 compat = profiles.stream().filter(p -> p.method_14463().startsWith("compatapi:compat:")).findFirst().orElseThrow();
        class_3262 pack = compat.method_14458();
        // The pack lists only the owner namespace, not target modb.
        assertEquals(Set.of("ownera"), pack.method_14406(DATA));
        assertNotNull(read(pack, "ownera:things/x.json"));
        assertNull(read(pack, "other:things/x.json"));
        // A path climbing out of the root is refused even though the file exists in the module
        // root.
        assertNull(read(pack, "ownera:../../modules/ores/things/y.json"), "climbs out of the root");
        // The other resource type serves nothing.
        assertNull(pack.method_14405(class_3264.field_14188, id("ownera:things/x.json")));
        List<String> listed = new ArrayList<>();
        // Listing applies the same rules: another namespace and a climbing path list nothing,
        // leaving only x.json.
        pack.method_14408(DATA, "ownera", "things", (i, in) -> listed.add(i.toString()));
        pack.method_14408(DATA, "other", "things", (i, in) -> listed.add(i.toString()));
        pack.method_14408(DATA, "ownera", "../../modules", (i, in) -> listed.add(i.toString()));
        assertEquals(List.of("ownera:things/x.json"), listed);
    }

    @Test
    void specialLootModifiersGetConditionsAndAGlobalList() throws Exception {
        // Builds a special subtree on disk by hand, so decoration is tested without a server.
        Path root = TestMods.dir();
        Files.createDirectories(root.resolve("loot_modifiers/sub"));
        // conditions given as a single object.
        Files.writeString(root.resolve("loot_modifiers/a.json"), "{\"type\":\"t\",\"conditions\":{\"condition\":\"own\"}}");
        // conditions given as an array, in a subfolder.
        Files.writeString(root.resolve("loot_modifiers/sub/b.json"), "{\"type\":\"t\",\"conditions\":[{\"condition\":\"own\"}]}");
        // A global_loot_modifiers file among the modifiers, which must not be listed as one.
        Files.writeString(root.resolve("loot_modifiers/global_loot_modifiers.json"), "{}");
        // Malformed JSON, served untouched but still listed.
        Files.writeString(root.resolve("loot_modifiers/bad.json"), "[not json");
        // Outside loot_modifiers, a conditions key is left untouched.
        Files.writeString(root.resolve("plain.json"), "{\"conditions\":1}");
        // A modifier inside a nested compats folder, which does not enter the global list.
        Files.createDirectories(root.resolve("compats/modc/loot_modifiers"));
        Files.writeString(root.resolve("compats/modc/loot_modifiers/c.json"), "{\"type\":\"t\"}");
        // Owner ownera, target modb, module ores and a special id written with capitals and a
        // trailing slash, over the folder just built.
        class_3262 pack = new SpecialSubtreeDataPackResources("p", "ownera", "modb", "ores", "Holidays/Xmas/", root);

        // The file's own condition stays first, then the module, compat and special gates; a
        // single object is wrapped in an array, and the id is lowercased with the slash dropped.
        String conds = "[{\"condition\":\"own\"},"
                + "{\"condition\":\"compatapi:module_enabled\",\"owner\":\"ownera\",\"module\":\"ores\"},"
                + "{\"condition\":\"compatapi:compat_enabled\",\"owner\":\"ownera\",\"target\":\"modb\"},"
                + "{\"condition\":\"compatapi:special_active\",\"owner\":\"ownera\",\"id\":\"holidays/xmas\"}]";
        for (String f : List.of("ownera:loot_modifiers/a.json", "ownera:loot_modifiers/sub/b.json"))
            assertEquals(JsonParser.parseString(conds), JsonParser.parseString(read(pack, f)).getAsJsonObject().get("conditions"), f);
        assertEquals("[not json", read(pack, "ownera:loot_modifiers/bad.json"), "unparsable: served as is");
        assertEquals("{\"conditions\":1}", read(pack, "ownera:plain.json"), "not a loot modifier");

        // The pack also serves a generated list in the forge namespace, with replace false.
        var list = JsonParser.parseString(read(pack, "forge:loot_modifiers/global_loot_modifiers.json")).getAsJsonObject();
        assertFalse(list.get("replace").getAsBoolean());
        Set<String> entries = new java.util.HashSet<>();
        list.getAsJsonArray("entries").forEach(e -> entries.add(e.getAsString()));
        assertEquals(Set.of("ownera:a", "ownera:sub/b", "ownera:bad"), entries, "each entry names loot_modifiers/<entry>.json, which the pack serves only for files there");
        // Because of that list, forge joins the owner namespace.
        assertEquals(Set.of("ownera", "forge"), pack.method_14406(DATA));

        // A missing folder gives no modifiers, so there is no forge list and no forge namespace; a
        // blank target and a null module are accepted.
        class_3262 none = new SpecialSubtreeDataPackResources("q", "ownera", " ", null, "alpha", root.resolve("sub-missing"));
        assertNull(read(none, "forge:loot_modifiers/global_loot_modifiers.json"));
        assertEquals(Set.of("ownera"), none.method_14406(DATA));
        // An empty target and a blank module leave only the special gate after the file's own
        // condition.
        class_3262 ownerOnly = new SpecialSubtreeDataPackResources("r", "ownera", "", " ", "alpha", root);
        assertEquals(JsonParser.parseString("[{\"condition\":\"own\"},{\"condition\":\"compatapi:special_active\",\"owner\":\"ownera\",\"id\":\"alpha\"}]"),
                JsonParser.parseString(read(ownerOnly, "ownera:loot_modifiers/a.json")).getAsJsonObject().get("conditions"), "blank target/module add no gate");
    }
}
