/*
 * Loads loot modifier JSON files from resources and runs them over generated loot. reload scans
 * the compats and loot_modifiers roots and keeps one file per key, with enabled compat files
 * overriding root files. It then sorts the files by id, decodes each through the codec registered
 * for its "type", and publishes the result as one immutable list. applyAll passes the loot through
 * every active modifier in that order, guarded per thread against reentry. A separate per-thread
 * flag, set by withRawSuppressed and read by isRawSuppressed, marks a raw-loot suppression scope.
 */
package net.zenvolin.compatapi.api.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CompatGate;
import net.zenvolin.compatapi.api.CompatLog;
import net.zenvolin.compatapi.api.Discovery;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_47;

public final class LootModifierManager {
    /**
     * Replaced whole on reload, so an applyAll on another thread iterates one complete list,
     * either the old or the new.
     */
    private static final AtomicReference<List<CompatLootModifier>> ACTIVE = new AtomicReference<>(List.of());
    /**
     * True while applyAll runs on this thread. A nested applyAll on the same thread, for example
     * one started from inside a modifier, returns its loot unmodified.
     */
    private static final ThreadLocal<Boolean> APPLYING = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> SUPPRESS_RAW = ThreadLocal.withInitial(() -> false);

    /** @return true while a raw-loot suppression scope is active on this thread. */
    public static boolean isRawSuppressed() { return SUPPRESS_RAW.get(); }

    /** Run a callable with raw loot suppressed on this thread. */
    public static <T> T withRawSuppressed(Callable<T> call) {
        // Saving and restoring the previous value lets scopes nest. An inner call's finally does
        // not clear the flag an outer scope still relies on.
        boolean prev = SUPPRESS_RAW.get();
        SUPPRESS_RAW.set(true);
        try {
            return call.call();
        } catch (RuntimeException e) { throw e; }
        catch (Exception e) { throw new RuntimeException(e); }
        finally { SUPPRESS_RAW.set(prev); }
    }

    /** Scan and (re)load modifier JSONs from the compats and loot_modifiers roots. */
    public static void reload(class_3300 rm) {
        try {
            List<class_2960> ordered = scanAllModifierJsonFiles(rm);
            // Sorting by the full id string fixes the run order independently of map iteration,
            // e.g. alpha:loot_modifiers/x.json runs before beta:loot_modifiers/a.json.
            ordered.sort(Comparator.comparing(class_2960::toString));

            List<CompatLootModifier> out = new ArrayList<>();
            for (class_2960 file : ordered) {
                CompatLootModifier m = readOne(rm, file);
                if (m != null) out.add(m);
            }

            ACTIVE.set(List.copyOf(out));
        } catch (Throwable t) {
            CompatLog.error("[compatapi] loot modifier reload failed", t);
            // Nothing partial is kept on failure; no modifiers run until the next successful
            // reload.
            ACTIVE.set(List.of());
        }
    }

    public static ObjectArrayList<class_1799> applyAll(ObjectArrayList<class_1799> loot, class_47 ctx) {
        if (APPLYING.get()) return loot; // prevent reentrancy
        APPLYING.set(true);
        try {
            for (CompatLootModifier m : ACTIVE.get()) {
                loot = m.apply(loot, ctx);
            }
            return loot;
        } finally {
            APPLYING.set(false);
        }
    }

    /* ---------------- internals ---------------- */

    private static List<class_2960> scanAllModifierJsonFiles(class_3300 rm) {
        Map<String, class_2960> chosen = new LinkedHashMap<>();
        LinkedHashSet<String> compatKeys = new LinkedHashSet<>();
        // Under compats, only .json files inside a loot_modifiers/ folder count, and any file
        // ending in global_loot_modifiers.json is excluded.
        Map<class_2960, List<class_3298>> compats = rm.method_41265("compats", id -> {
            String path = id.method_12832();
            if (!path.endsWith(".json")) return false;
            if (path.endsWith("global_loot_modifiers.json")) return false;
            return path.contains("loot_modifiers/");
        });

        for (class_2960 rl : compats.keySet()) {
            // Only namespaces listed in Discovery.OWNERS are used, here and in the root scan
            // below.
            if (!Discovery.OWNERS.contains(rl.method_12836())) continue;
            String path = rl.method_12832();
            String target = compatTargetFromPath(path);
            if (target == null) continue;
            String owner = rl.method_12836();
            // A compat file is used only when its target mod is loaded and the owner has that
            // compat enabled.
            if (!FabricLoader.getInstance().isModLoaded(target) || !CompatGate.enabled(owner, target)) continue;
            int idx = path.indexOf("loot_modifiers/");
            if (idx < 0) continue;
            String tail = path.substring(idx);
            // Take mymod:compats/create/loot_modifiers/ore.json as an example. It gives target
            // create and key mymod:loot_modifiers/ore.json, the same key a root file
            // mymod:loot_modifiers/ore.json produces. That shared key is how a compat file
            // replaces the root one.
            String key = owner + ":" + tail;
            compatKeys.add(key);
            // If two compat folders supply the same tail, put keeps whichever one the map
            // iteration reaches last.
            chosen.put(key, rl);
        }

        Map<class_2960, List<class_3298>> root = rm.method_41265("loot_modifiers", id ->
                id.method_12832().endsWith(".json") && !id.method_12832().endsWith("global_loot_modifiers.json"));

        for (class_2960 rl : root.keySet()) {
            if (!Discovery.OWNERS.contains(rl.method_12836())) continue;
            String key = rl.method_12836() + ":" + rl.method_12832();
            // Root files yield to any compat file with the same key, and putIfAbsent keeps the
            // first root file for a key.
            if (compatKeys.contains(key)) continue;
            chosen.putIfAbsent(key, rl);
        }

        return new ArrayList<>(chosen.values());
    }

    /**
     * Returns the folder directly after compats/, e.g. create for
     * compats/create/loot_modifiers/x.json. A missing or empty segment, or the folder
     * compat_module, gives null and the file is skipped.
     */
    private static String compatTargetFromPath(String path) {
        int i = path.indexOf("compats/");
        if (i < 0) return null;
        String tail = path.substring(i + "compats/".length());
        int slash = tail.indexOf('/');
        if (slash <= 0) return null;
        String target = tail.substring(0, slash).trim();
        if (target.isEmpty()) return null;
        if ("compat_module".equals(target)) return null;
        return target;
    }

    private static CompatLootModifier readOne(class_3300 rm, class_2960 file) {
        Optional<class_3298> opt = rm.method_14486(file);
        if (opt.isEmpty()) return null;

        try (InputStreamReader r = new InputStreamReader(opt.get().method_14482(), StandardCharsets.UTF_8)) {
            JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();

            // currently, all modifiers require "type"
            String typeStr = obj.has("type") ? obj.get("type").getAsString() : null;
            // A missing or blank type skips the file without logging.
            if (typeStr == null || typeStr.isBlank()) return null;

            class_2960 typeId = class_2960.method_12829(typeStr);
            if (typeId == null) return null;

            Codec<? extends CompatLootModifier> codec = CompatLootModifierTypes.get(typeId);
            // An unregistered type also skips the file without logging.
            if (codec == null) return null;

            var res = codec.parse(JsonOps.INSTANCE, obj);
            // A decode error is dropped too. The file yields null and is left out of the active
            // list with no log entry.
            return res.result().orElse(null);
        } catch (Throwable t) {
            CompatLog.error("[compatapi] failed to read loot modifier " + file, t);
            return null;
        }
    }

    private LootModifierManager() {}
}
