/*
 * Starts the host with one owner mod carrying `ExampleCompat` and a loot modifier that adds a
 * diamond. It then checks the registry entries created under the compatapi namespace, the loot
 * modifier types that resolve and the config files written on start. Last, it checks that a zombie
 * table roll contains the diamond.
 */
package net.zenvolin.compatapi;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.example.compats.minecraft.ExampleCompat;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.api.loot.CompatLootModifierTypes;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** J1: the host starts the mod with one owner mod. */
@ExtendWith(InGame.class)
class StartTest {
    @Test
    void commonStart() throws Exception {
        Path dir = TestMods.dir();
        // min and max of 1 with no looting bonus fix the roll's entry at exactly "1
        // minecraft:diamond".
        TestMods.mod(dir, "example").classes(ExampleCompat.class.getName())
                .data("example/compats/minecraft/loot_modifiers/diamond.json",
                        "{\"type\":\"compatapi:add_simple_item\",\"item\":\"minecraft:diamond\",\"min\":1,\"max\":1,\"looting_bonus_max\":0}").build();
        ServerMain s = ServerMain.start(dir, false);

        // The set must be exactly the one mod, with nothing else counted as an owner.
        assertEquals(Set.of("example"), Discovery.OWNERS);
        // spawn_structure_block is expected in two different registries.
        has(class_7923.field_41175, "spawn_structure_block");
        has(class_7923.field_41178, "spawn_structure_block");
        has(class_7923.field_41181, "spawn_structure");
        has(class_7923.field_41187, "spawn_structure_menu");
        has(class_7923.field_41161, "spawn_processor");
        has(class_7923.field_41147, "compatstructure");
        // All three names must be present in the same registry.
        has(class_7923.field_41135, "compat_enabled", "module_enabled", "special_active");
        // Each of the ten type ids must resolve; the failing name becomes the assertion message.
        for (String t : List.of("add_simple_item", "replace_simple_item", "add_multi_item", "replace_multi_item", "remove_item",
                "remove_all_except", "add_loot_table", "reroll_loot", "multiply_loot", "transform_item"))
            assertNotNull(CompatLootModifierTypes.get(class_2960.method_60655("compatapi", t)), t);
        // Start writes the per-owner JSON, structures TOML and specials JSON, plus the global
        // TOML.
        for (String f : List.of("compatapi-example.json", "compatapi-example-structures.toml", "compatapi-example-specials.json", "compatapi.toml"))
            assertTrue(Files.isRegularFile(dir.resolve("config").resolve(f)), f);
        // loaded at SERVER_STARTED, applied by MixinLootTable to a roll of the loot table
        assertTrue(ExampleCompat.roll(s.server()).contains("1 minecraft:diamond"));
        s.stop();
    }

    /**
     * Asserts the registry reports true for compatapi:<path> for each path, naming the path on
     * failure.
     */
    private static void has(class_2378<?> registry, String... paths) {
        for (String p : paths) assertTrue(registry.method_10250(class_2960.method_60655("compatapi", p)), p);
    }
}
