// Stand-in for Minecraft 1.21.1 ReloadableRegistries (class_9383): reads the loot tables of the data packs into a Lookup (class_9385).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

import org.slf4j.LoggerFactory;

public final class class_9383 {
    /**
     * Stand-in entry for the host: every data/&lt;ns&gt;/loot_table/**.json of the resource manager (top pack wins),
     * a plain subset: pools with "rolls" (int or {min,max}) of "minecraft:item" entries ("name", "weight")
     * with an optional "minecraft:set_count" function (int or {min,max}) and "minecraft:loot_table" entries
     * ("value", "weight"), and "random_sequence".
     * LootTableEvents.MODIFY sees each table's builder before it is built, as with Fabric API.
     */
    public static class_9385 load(class_3300 manager) {
        Map<class_2960, class_52> tables = new HashMap<>();
        for (class_2960 file : manager.method_41265("loot_table", id -> id.method_12832().endsWith(".json")).keySet()) {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(), path.substring("loot_table/".length(), path.length() - ".json".length()));
            try {
                class_3298 resource = manager.method_14486(file).orElseThrow();
                class_52.class_53 builder;
                try (Reader r = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                    builder = parse(JsonParser.parseReader(r).getAsJsonObject());
                }
                LootTableSource source = "vanilla".equals(resource.method_14480()) ? LootTableSource.VANILLA : LootTableSource.MOD;
                LootTableEvents.MODIFY.invoker().modifyLootTable(class_5321.method_29179(class_7924.field_50079, id), builder, source);
                tables.put(id, builder.method_338());
            } catch (Exception e) {
                LoggerFactory.getLogger("LootTables").error("Couldn't parse loot table {} from {}", id, file, e);
            }
        }
        return new class_9385(tables);
    }

    private static class_52.class_53 parse(JsonObject json) {
        class_52.class_53 b = new class_52.class_53();
        if (json.has("random_sequence")) b.randomSequence = Optional.of(class_2960.method_60654(json.get("random_sequence").getAsString()));
        for (JsonElement p : json.has("pools") ? json.getAsJsonArray("pools") : new com.google.gson.JsonArray()) {
            JsonObject pool = p.getAsJsonObject();
            List<class_52.Entry> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                String type = class_2960.method_60654(entry.get("type").getAsString()).toString();
                if ("minecraft:loot_table".equals(type)) {
                    entries.add(new class_52.Entry(null, class_2960.method_60654(entry.get("value").getAsString()), weight, 1, 1));
                    continue;
                }
                if (!"minecraft:item".equals(type))
                    throw new IllegalArgumentException("Unsupported loot entry type " + entry.get("type"));
                class_1792 item = class_7923.field_41178.method_17966(class_2960.method_60654(entry.get("name").getAsString()))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown item " + entry.get("name")));
                int[] count = {1, 1};
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                    JsonObject fn = f.getAsJsonObject();
                    if (!"minecraft:set_count".equals(class_2960.method_60654(fn.get("function").getAsString()).toString()))
                        throw new IllegalArgumentException("Unsupported loot function " + fn.get("function"));
                    count = range(fn.get("count"));
                }
                entries.add(new class_52.Entry(item, null, weight, count[0], count[1]));
            }
            int[] rolls = range(pool.get("rolls"));
            b.pools.add(new class_52.Pool(rolls[0], rolls[1], List.copyOf(entries)));
        }
        return b;
    }

    /** A number provider: a constant or a uniform {min, max} (whole numbers here). */
    private static int[] range(JsonElement n) {
        if (n.isJsonPrimitive()) return new int[]{n.getAsInt(), n.getAsInt()};
        JsonObject o = n.getAsJsonObject();
        return new int[]{o.get("min").getAsInt(), o.get("max").getAsInt()};
    }

    /** Lookup: the loot tables by key; a missing table is the empty table, as in the game. */
    public static final class class_9385 {
        private final Map<class_2960, class_52> tables;

        class_9385(Map<class_2960, class_52> tables) { this.tables = tables; }

        public class_52 method_58295(class_5321<class_52> key) { return tables.getOrDefault(key.method_29177(), class_52.field_948); }
    }

    private class_9383() {}
}
