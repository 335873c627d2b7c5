/*
 * Starts the host with generated mods and configs and checks which data files the server's
 * resource manager finds. Compat and module folders should be served only while enabled and their
 * target loaded, and special folders only while the special is active. Special loot modifiers
 * should gain an activity condition. The specials config should list ids and override the
 * calendar, and the global config should set zone and birthday. `has()` answers each lookup and
 * `config()` writes a file before start.
 */
package net.zenvolin.compatapi.api;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.zenvolin.compatapi.api.special.GlobalConfig;
import net.zenvolin.compatapi.api.special.SpecialCalendar;
import net.zenvolin.compatapi.api.special.SpecialConfig;
import net.zenvolin.compatapi.api.special.SpecialGate;
import net.zenvolin.compatapi.api.special.SpecialTime;
import net.zenvolin.compatapi.compatapi;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J7–J10 from the start on the stand-in host (PackRepositoryMixin adds the mod's pack sources). */
@ExtendWith(InGame.class)
class PacksJobsTest {
    /**
     * Looks the namespace:path id up through the running server and reports whether a resource
     * came back.
     */
    static boolean has(ServerMain s, String id) {
        return s.server().method_34864().method_14486(class_2960.method_60654(id)).isPresent();
    }

    /**
     * Creates the config folder if needed and returns the file, so tests can read or rewrite it
     * later.
     */
    static Path config(Path dir, String name, String text) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        return Files.writeString(dir.resolve("config").resolve(name), text);
    }

    @Test
    void compatAndModuleDataServedWhileEnabled() throws Exception {
        Path dir = TestMods.dir();
        // Each folder holds a file under things/, served in the ownera namespace with the
        // compats/<target> or modules/<name> prefix removed.
        TestMods.mod(dir, "ownera").classes("net.ownera.modules.off.OffHook")
                .data("ownera/compats/modb/things/x.json", "{}")
                .data("ownera/compats/modc/things/c.json", "{}")
                .data("ownera/modules/ores/things/y.json", "{}")
                .data("ownera/modules/off/things/z.json", "{}").build();
        // modb exists only as a loaded target; no mod named modc is created.
        TestMods.mod(dir, "modb").noDependency().build();
        config(dir, "compatapi-ownera.json", "{\"modules\":{\"off\":false}}");
        ServerMain s = ServerMain.start(dir, false);
        assertTrue(has(s, "ownera:things/x.json"));
        assertTrue(has(s, "ownera:things/y.json"));
        assertFalse(has(s, "ownera:things/c.json"), "target modc not loaded");
        assertFalse(has(s, "ownera:things/z.json"), "module off");
        // The change is checked after a reload, which drops x.json while the ores module stays
        // served.
        compatapi.TOGGLES.get("ownera").get("modb").set(false);
        s.reload();
        assertFalse(has(s, "ownera:things/x.json"));
        assertTrue(has(s, "ownera:things/y.json"));
    }

    @Test
    void specialDataServedWhileActiveWithConditions() throws Exception {
        Path dir = TestMods.dir();
        // christmas has an owner folder with a loot modifier and a plain file, plus a compat for
        // modx. year/only/1999 is a second, unforced id.
        TestMods.mod(dir, "ownera")
                .data("ownera/special/holidays/christmas/ownera/loot_modifiers/extra.json", "{\"type\":\"compatapi:x\"}")
                .data("ownera/special/holidays/christmas/compats/modx/things/q.json", "{}")
                .data("ownera/special/holidays/christmas/ownera/things/w.json", "{}")
                .data("ownera/special/year/only/1999/ownera/things/old.json", "{}").build();
        // Forcing the id makes its folders active whatever the date.
        config(dir, "compatapi-ownera-specials.json", "{\"forceSpecials\":[\"holidays/christmas\"]}");
        ServerMain s = ServerMain.start(dir, false);
        class_3298 r = s.server().method_34864().method_14486(class_2960.method_60654("ownera:loot_modifiers/extra.json")).orElseThrow();
        // The conditions array is read back from the served resource's stream.
        JsonArray conds = JsonParser.parseReader(new InputStreamReader(r.method_14482())).getAsJsonObject().getAsJsonArray("conditions");
        // The modifier declared no conditions, so the only entry is the added special_active gate
        // carrying owner and id.
        assertEquals(JsonParser.parseString("[{\"condition\":\"compatapi:special_active\",\"owner\":\"ownera\",\"id\":\"holidays/christmas\"}]"), conds);
        assertFalse(has(s, "ownera:things/old.json"), "year/only/1999 is not active");
        assertFalse(has(s, "ownera:things/q.json"), "target modx not loaded");
        // Null targets map to ownera and the result is sorted descending, giving two roots: the
        // owner root and the modx root, though modx is not loaded.
        assertEquals(List.of("ownera", "modx"), Discovery.DATA_SPECIAL_INDEX.get("ownera").get("holidays/christmas").stream()
                .map(root -> root.targetModid() == null ? "ownera" : root.targetModid()).sorted(java.util.Comparator.reverseOrder()).toList(), "each root indexed once, whatever lies below it");
        // With the force cleared and the id disabled, a reload removes the special's files.
        SpecialConfig.get("ownera").forceSpecials = List.of();
        SpecialConfig.get("ownera").disabledSpecials = List.of("holidays/christmas");
        s.reload();
        assertFalse(has(s, "ownera:loot_modifiers/extra.json"));
    }

    @Test
    void specialsConfigListsIdsAndOverridesCalendar() throws Exception {
        Path dir = TestMods.dir();
        // Three special ids: a calendar year, a season and one with no calendar meaning.
        TestMods.mod(dir, "ownera")
                .data("ownera/special/year/including/2000/ownera/a/x.json", "{}")
                .data("ownera/special/seasons/winter/ownera/a/y.json", "{}")
                .data("ownera/special/alpha/ownera/a/z.json", "{}").build();
        // availableSpecials starts with old, which has no folder, and forceSpecials writes alpha
        // with a capital and a trailing slash.
        Path file = config(dir, "compatapi-ownera-specials.json",
                "{\"availableSpecials\":[\"old\",\"alpha\"],\"forceSpecials\":[\"Alpha/\"],\"disabledSpecials\":[\"year/including/2000\"]}");
        ServerMain.start(dir, false);
        // The user's entries keep their order and old survives; alpha is not repeated, and the
        // other two discovered ids follow.
        assertEquals(List.of("old", "alpha", "seasons/winter", "year/including/2000"),
                new com.google.gson.Gson().fromJson(Files.readString(file), SpecialConfig.Holder.class).availableSpecials);
        assertTrue(SpecialGate.isActive("ownera", "alpha"), "forced");
        assertFalse(SpecialGate.isActive("ownera", "year/including/2000"), "disabled beats the calendar");
        // This id has no folder but is active by calendar, and the disabled entry blocks only the
        // exact id listed.
        assertTrue(SpecialGate.isActive("ownera", "year/including/2001"), "calendar");
        // disableSpecials stops calendar-active ids but not forced ones.
        SpecialConfig.get("ownera").disableSpecials = true;
        assertTrue(SpecialGate.isActive("ownera", "alpha"), "forced beats disableSpecials");
        assertFalse(SpecialGate.isActive("ownera", "year/including/2001"));
        // An owner with no specials config is inactive even for a calendar-active id.
        assertFalse(SpecialGate.isActive("nobody", "year/including/2001"), "owner without config");
    }

    @Test
    void globalConfigSetsZoneAndBirthday() throws Exception {
        Path dir = TestMods.dir();
        // TOML with a comment line, a section and quoted values.
        Path toml = config(dir, "compatapi.toml", "# global\n[general]\ntimezone = \"Asia/Tokyo\"\nbirthday = \"1990-03-05\"\n");
        ServerMain.start(dir, false);
        assertEquals(ZoneId.of("Asia/Tokyo"), SpecialGate.zone());
        assertEquals(ZoneId.of("Asia/Tokyo"), SpecialTime.zone());
        // Birthday 1990-03-05 activates holidays/birthday on 5 March of another year but not on
        // the 6th.
        assertTrue(SpecialCalendar.isActive("holidays/birthday", LocalDate.of(2027, 3, 5)));
        assertFalse(SpecialCalendar.isActive("holidays/birthday", LocalDate.of(2027, 3, 6)));
        // Rewrites the file with an unknown zone and a birthday with no year or padding, unquoted
        // and with no section.
        Files.writeString(toml, "timezone=Mars/Base\nbirthday=3-5\n");
        GlobalConfig.load();
        SpecialGate.refreshFromConfig();
        // After the bad zone the gate keeps Tokyo while `SpecialTime` falls back to the system
        // zone, so the two can differ.
        assertEquals(ZoneId.of("Asia/Tokyo"), SpecialGate.zone(), "an invalid zone keeps the last one");
        assertEquals(ZoneId.systemDefault(), SpecialTime.zone());
        // Checked under the id birthday; with the malformed date it is inactive on 5 March.
        assertFalse(SpecialCalendar.isActive("birthday", LocalDate.of(2027, 3, 5)));
        // With the file deleted, load writes a new one with both keys blank and `TIMEZONE` reads
        // blank too.
        Files.delete(toml);
        GlobalConfig.load();
        assertEquals("timezone = \"\"\nbirthday = \"\"\n", Files.readString(toml));
        assertEquals("", GlobalConfig.TIMEZONE);
    }
}
