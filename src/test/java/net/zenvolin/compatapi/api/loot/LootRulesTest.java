/*
 * Applies each compatapi modifier type directly to a hand-built loot list, with no table roll
 * involved. mod decodes a type from its JSON fields, stack turns a "count id" string into a
 * class_1799, and apply runs a modifier and renders each stack without the minecraft: prefix. over
 * repeats apply across 200 seeds and keeps the distinct outcomes, so random modifiers are checked
 * by their full set of results. The field s is assigned at the start of rules and ctx reads it, so
 * no context can be built before that point.
 */
package net.zenvolin.compatapi.api.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.*;
import net.zenvolin.compatapi.testkit.InGame;
import net.zenvolin.compatapi.testkit.TestMods;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.host.ServerMain;

/** The rules the ten modifier types rest on, each applied as decoded from its JSON to a loot list. */
@ExtendWith(InGame.class)
class LootRulesTest {
    ServerMain s;

    class_47 ctx(class_1299<?> entity, int looting, long seed) {
        // A tool exists only when looting is above 0; it is a stick enchanted with
        // class_1893.field_9110 at the looting level and placed under class_181.field_1229.
        class_1799 tool = looting > 0 ? stack("1 stick") : null;
        if (tool != null) tool.method_7978(s.server().method_30611().method_46762(class_7924.field_41265).method_46747(class_1893.field_9110), looting);
        // A fresh entity of the given type is created for each context. The seed is fixed through
        // method_304, so a modifier's random draws repeat for equal seeds.
        return new class_47.class_48(new class_8567.class_8568(s.overworld()).method_51877(class_181.field_1226, entity == null ? null : entity.method_5883(s.overworld()))
                .method_51877(class_181.field_1229, tool).method_51875(class_173.field_1179)).method_304(seed).method_309(Optional.empty());
    }

    static CompatLootModifier mod(String type, String json) {
        // The fields are wrapped in braces before decoding, and orElseThrow fails the test on any
        // decode error.
        return CompatLootModifierTypes.get(class_2960.method_60655("compatapi", type)).parse(JsonOps.INSTANCE, JsonParser.parseString("{" + json + "}")).result().orElseThrow();
    }

    static class_1799 stack(String s) {
        // The count comes before the space and the id after it, so "10 apple" becomes a stack of
        // 10 of that item.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(s.split(" ")[1])), Integer.parseInt(s.split(" ")[0]));
    }

    static List<String> apply(String type, String json, class_47 ctx, String... loot) {
        ObjectArrayList<class_1799> list = new ObjectArrayList<>();
        for (String l : loot) list.add(stack(l));
        List<String> out = new ArrayList<>();
        // A stack prints as "<count> minecraft:<id>", and stripping the prefix gives "10 apple".
        for (class_1799 st : mod(type, json).apply(list, ctx)) out.add(st.toString().replace("minecraft:", ""));
        return out;
    }

    /** Distinct results of one modifier over many seeds. */
    Set<List<String>> over(String type, String json, int looting, String... loot) {
        Set<List<String>> seen = new HashSet<>();
        // Seed i times a fixed constant, for i from 1 to 200, so neighbouring i give widely spread
        // seeds. A modifier whose result ignores the seed yields a one-element set.
        for (long i = 1; i <= 200; i++) seen.add(apply(type, json, ctx(null, looting, i * 0x9E3779B97F4A7C15L), loot));
        return seen;
    }

    static String add(String item, int min, int max, int bonus) {
        // Shared fields for the simple item modifiers: item id, inclusive min and max, and looting
        // bonus.
        return "\"item\":\"minecraft:" + item + "\",\"min\":" + min + ",\"max\":" + max + ",\"looting_bonus_max\":" + bonus;
    }

    @Test
    void rules() throws Exception {
        Path dir = TestMods.dir();
        // Reuses the ownera fixture from LootJobsTest, so the module_enabled condition at the end
        // sees off disabled.
        LootJobsTest.owner(dir).build();
        s = ServerMain.start(dir, false);
        // none has no entity, no tool and seed 1.
        class_47 none = ctx(null, 0, 1);

        // weighted pick skips non-positive weights
        String items = "\"items\":[{\"item\":\"minecraft:stick\",\"min\":1,\"max\":1,\"looting_bonus_max\":0,\"weight\":0},"
                + "{\"item\":\"minecraft:bone\",\"min\":1,\"max\":1,\"looting_bonus_max\":0,\"weight\":-2},"
                + "{\"item\":\"minecraft:apple\",\"min\":1,\"max\":1,\"looting_bonus_max\":0,\"weight\":3}]";
        // Only apple has a positive weight, so every seed picks it.
        assertEquals(Set.of(List.of("1 apple")), over("add_multi_item", items, 0));
        // apple lands in either of the two dirt slots, and the other dirt stays; both orders
        // appear and no outcome has two apples.
        assertEquals(Set.of(List.of("1 apple", "1 dirt"), List.of("1 dirt", "1 apple")), over("replace_multi_item", items, 0, "1 dirt", "1 dirt"));
        // min == max is fixed, ranges are inclusive; looting adds draw(0..bonus) * level; negative counts add nothing
        assertEquals(Set.of(List.of("5 bone")), over("add_simple_item", add("bone", 5, 5, 0), 0));
        assertEquals(Set.of(List.of("2 bone"), List.of("3 bone"), List.of("4 bone")), over("add_simple_item", add("bone", 2, 4, 0), 0));
        // Trace with min 1, max 1, bonus 1 and looting 3: the draw is 0 or 1 and is multiplied by
        // 3, giving 1 or 4. The missing 2 and 3 show the draw is multiplied by the level, not
        // taken per level.
        assertEquals(Set.of(List.of("1 bone"), List.of("4 bone")), over("add_simple_item", add("bone", 1, 1, 1), 3));
        // Without looting there is no bonus, even though bonus is 1.
        assertEquals(Set.of(List.of("1 bone")), over("add_simple_item", add("bone", 1, 1, 1), 0));
        // A count of -3 adds nothing, and the existing dirt is untouched.
        assertEquals(List.of("1 dirt"), apply("add_simple_item", add("bone", -3, -3, 0), none, "1 dirt"));
        // replace overwrites exactly one slot, and nothing in empty loot
        assertEquals(Set.of(List.of("1 emerald", "1 stone"), List.of("1 dirt", "1 emerald")), over("replace_simple_item", add("emerald", 1, 1, 0), 0, "1 dirt", "1 stone"));
        // Empty loot stays empty rather than gaining the replacement.
        assertEquals(List.of(), apply("replace_simple_item", add("emerald", 1, 1, 0), none));
        // multiply rounds half up and drops stacks that reach 0
        assertEquals(List.of("1 dirt", "3 apple"), apply("multiply_loot", "\"factor\":0.25", none, "2 dirt", "1 stone", "10 apple"));
        // remove_item removes every stack of the item; remove_all_except keeps all when no id resolves
        assertEquals(List.of("1 stone"), apply("remove_item", "\"item\":\"minecraft:dirt\"", none, "1 dirt", "1 stone", "5 dirt"));
        // nope resolves to no item, so the whitelist is empty and everything is kept.
        assertEquals(List.of("1 dirt", "1 stone"), apply("remove_all_except", "\"whitelist\":[\"minecraft:nope\"]", none, "1 dirt", "1 stone"));
        // Once one entry resolves, here the bare stone matching minecraft:stone, all other stacks
        // are removed.
        assertEquals(List.of("1 stone"), apply("remove_all_except", "\"whitelist\":[\"minecraft:nope\",\"stone\"]", none, "1 dirt", "1 stone"));
        // transform patches only match_item stacks; a bad SNBT patches nothing
        ObjectArrayList<class_1799> loot = ObjectArrayList.of(stack("1 dirt"), stack("1 stone"));
        // The nbt value is SNBT escaped twice, once for Java and once for JSON; it sets a to 1b
        // and b to the string x.
        mod("transform_item", "\"match_item\":\"minecraft:dirt\",\"nbt\":\"{a:1b,b:\\\"x\\\"}\"").apply(loot, none);
        assertEquals("x", loot.get(0).method_57824(class_9334.field_49628).method_57461().method_10558("b"));
        // stone does not match match_item, so the component stays absent.
        assertNull(loot.get(1).method_57824(class_9334.field_49628));
        // Truncated SNBT with no match_item still leaves stone's component absent.
        mod("transform_item", "\"nbt\":\"{a:\"").apply(loot, none);
        assertNull(loot.get(1).method_57824(class_9334.field_49628));
        // target_entity: no entity or another type leaves the loot; a failing condition passes it through
        String zombieOnly = add("bone", 1, 1, 0) + ",\"target_entity\":\"minecraft:zombie\"";
        // With no entity in the context, a target_entity modifier adds nothing.
        assertEquals(List.of(), apply("add_simple_item", zombieOnly, none));
        assertEquals(List.of(), apply("add_simple_item", zombieOnly, ctx(class_1299.field_6093, 0, 1)));
        // Only the field_6051 type satisfies the zombie target; field_6093 in the line above does
        // not.
        assertEquals(List.of("1 bone"), apply("add_simple_item", zombieOnly, ctx(class_1299.field_6051, 0, 1)));
        // The condition checks the off module, which ownera's config disables, so the factor of 3
        // is never applied and the dirt keeps its count.
        assertEquals(List.of("1 dirt"), apply("multiply_loot", "\"factor\":3,\"conditions\":[{\"condition\":\"compatapi:module_enabled\","
                + "\"owner\":\"ownera\",\"module\":\"off\"}]", none, "1 dirt"));
    }
}
