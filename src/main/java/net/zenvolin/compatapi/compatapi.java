/*
 * Runs the mod's common startup in a fixed order and holds three per-owner maps of boolean toggles
 * that the static is*Enabled checks read. onInitialize scans owners through Discovery and
 * registers blocks, items, block entities, menus, processors and network handlers. It then loads
 * the global config and builds the toggle maps from one JSON file per owner, followed by owner
 * structures, special configs, loot conditions and loot modifiers. Server start, stop and
 * datapack-reload hooks drive LootModifierManager.reload. Any owner or key without a stored toggle
 * counts as enabled.
 */
package net.zenvolin.compatapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CodeLoader;
import net.zenvolin.compatapi.api.CompatLog;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.api.loot.CompatLootConditions;
import net.zenvolin.compatapi.api.loot.CompatLootModifierBootstrap;
import net.zenvolin.compatapi.api.loot.LootModifierManager;
import net.zenvolin.compatapi.api.special.GlobalConfig;
import net.zenvolin.compatapi.api.special.SpecialConfig;
import net.zenvolin.compatapi.api.special.SpecialGate;
import net.zenvolin.compatapi.api.worldgen.CompatStructureTypes;
import net.zenvolin.compatapi.api.worldgen.OwnerStructureConfigs;
import net.zenvolin.compatapi.autoevent.CompatEventBridges;
import net.zenvolin.compatapi.block.ModBlockEntities;
import net.zenvolin.compatapi.block.ModBlocks;
import net.zenvolin.compatapi.block.ModItems;
import net.zenvolin.compatapi.block.ModMenus;
import net.zenvolin.compatapi.block.ModNetwork;
import net.zenvolin.compatapi.block.ModStructureProcessors;

/**
 * CompatAPI — ядро совместимости и упрощённой инициализации.
 * Содержит конфигурацию тоглов compat / modules / structures,
 * авто-инициализацию лут-модификаторов и спец-конфигов,
 * вызов CodeLoader,
 * а также основной ModInitializer, который запускает весь жизненный цикл.
 */
public class compatapi implements ModInitializer {

    public final static String MOD_ID = "compatapi";

    // ---------------------------------------------------------------------
    // compat.<target>, modules.<module> и structures.<target>
    // ---------------------------------------------------------------------

    /**
     * owner -> (target -> toggle)
     */
    public static final Map<String, Map<String, BoolToggle>> TOGGLES = new LinkedHashMap<>();

    /**
     * owner -> (module -> toggle)
     */
    public static final Map<String, Map<String, BoolToggle>> MODULE_TOGGLES = new LinkedHashMap<>();

    /**
     * owner -> (target -> toggle)
     */
    public static final Map<String, Map<String, BoolToggle>> STRUCTURE_TOGGLES = new LinkedHashMap<>();

    /**
     * Set at SERVER_STARTED and cleared at SERVER_STOPPED, so each server start runs the startup
     * loot reload once.
     */
    private static final AtomicBoolean LOOT_RELOADED_ONCE = new AtomicBoolean(false);

    // ---------------------------------------------------------------------
    // Mod initializer — основной жизненный цикл CompatAPI
    // ---------------------------------------------------------------------
    @Override
    public void onInitialize() {
        // Everything up to ModStructureProcessors.register runs without a catch, so a throw there
        // aborts the initializer. From GlobalConfig.load on, each step has its own try/catch that
        // logs and carries on, so one failing subsystem does not stop the rest.
        CompatEventBridges.init();

        // 1) Сканирование (Discovery)
        Discovery.scanAll();
        CompatStructureTypes.bootstrap();
        ModNetwork.registerCommon();
        ModNetwork.registerServer();

        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenus.register();
        ModStructureProcessors.register();

        // 2) Глобальный конфиг
        try {
            GlobalConfig.load();
        } catch (Throwable t) {
            CompatLog.error("[compatapi] GlobalConfig.load failed", t);
        }

        // 3) Тогглы compat / modules / structures
        loadAllOwnerConfigs();

        // 4) Регистрация структур owner'ов
        try {
            // Runs after the toggle maps are built, so any isStructureEnabled call made here sees
            // file values rather than the enabled-by-default answer for an owner with no entry.
            OwnerStructureConfigs.registerAll();
        } catch (Throwable t) {
            CompatLog.error("[compatapi] OwnerStructureConfigs.registerAll failed", t);
        }

        // 5) Спец-конфиги для всех owner'ов
        for (String owner : Discovery.OWNERS) {
            // Each owner has its own try, so one owner's failure is logged and the loop moves on
            // to the next. Unlike loadAllOwnerConfigs, this loop does not skip compatapi or owners
            // whose mod is not loaded.
            try {
                SpecialConfig.registerAndLoad(owner);
            } catch (Throwable t) {
                CompatLog.error("[compatapi] SpecialConfig.registerAndLoad failed for owner=" + owner, t);
            }
        }

        // 6) SpecialGate из конфигов
        try {
            // Runs only after every owner's SpecialConfig.registerAndLoad attempt has finished.
            SpecialGate.refreshFromConfig();
        } catch (Throwable t) {
            CompatLog.error("[compatapi] SpecialGate.refreshFromConfig failed", t);
        }

        // 7) LootModifierManager (движок для лут-модификаторов)
        // Условия лут-таблиц
        try {
            // Conditions and modifiers sit in separate try blocks, so a failure in one still lets
            // the other run.
            CompatLootConditions.init();
        } catch (Throwable t) {
            CompatLog.error("[compatapi] CompatLootConditions.init failed", t);
        }

        // Лут-модификаторы
        try {
            CompatLootModifierBootstrap.bootstrap();
        } catch (Throwable t) {
            CompatLog.error("[compatapi] CompatLootModifierBootstrap.bootstrap failed", t);
        }

        // reload только один раз на старте сервера
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Once per server start; the flag is cleared when the server stops, so the next world
            // opened in the same process loads its own modifiers.
            if (!LOOT_RELOADED_ONCE.compareAndSet(false, true)) return;
            try {
                // This is the same reload the datapack hook makes, but its argument comes from
                // server.method_34864() instead of the event. A failure is caught and logged, so
                // the callback returns normally.
                LootModifierManager.reload(server.method_34864());
            } catch (Throwable t2) {
                CompatLog.error("[compatapi] loot modifier reload failed (server_started)", t2);
            }
        });

        // Re-arms the guard above with a plain set. A stop with no matching start just leaves the
        // flag false.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LOOT_RELOADED_ONCE.set(false));

        // Дополнительно подстраховываемся на /reload
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // When the datapack reload failed, LootModifierManager.reload is not called, so this
            // hook leaves whatever it held untouched.
            if (!success) return;
            try {
                LootModifierManager.reload(resourceManager);
            } catch (Throwable t2) {
                CompatLog.error("[compatapi] loot modifier reload failed (end_data_pack_reload)", t2);
            }
        });

        // 8) CodeLoader
        CodeLoader.loadAll(new CodeLoader.CompatApiInitContext("compatapi"));

        // Reached only if no unguarded step threw; CodeLoader.loadAll in particular has no catch.
        CompatLog.info("CompatAPI ready. Owners: " + Discovery.OWNERS);
    }

    // ---------------------------------------------------------------------
    // API: проверка включённости compat/modules/structure
    // ---------------------------------------------------------------------

    /**
     * Проверка: включена ли интеграция между owner и target.
     */
    public static boolean isCompatEnabled(String owner, String target) {
        // A null, blank or not-loaded target is disabled whatever the config says, and only then
        // is the owner's map consulted. Example: owner "a" with no map and loaded target "b" gives
        // true; if "b" is not loaded, false.
        if (target == null || target.isBlank()) return false;
        if (!FabricLoader.getInstance().isModLoaded(target)) return false;

        Map<String, BoolToggle> map = TOGGLES.get(owner);
        if (map == null) return true; // если для owner нет конфига — считаем всё включённым

        // A target not stored for this owner also reads as enabled. compat_module is one such
        // target, since loadAllOwnerConfigs always skips it.
        BoolToggle v = map.get(target);
        return v == null || v.get();
    }

    /**
     * Проверка: включён ли конкретный модуль у owner-мода.
     */
    public static boolean isModuleEnabled(String owner, String module) {
        // Unlike the other two checks, a null or blank module answers true, and no mod-loaded
        // check is made.
        if (module == null || module.isBlank()) return true;

        Map<String, BoolToggle> map = MODULE_TOGGLES.get(owner);
        if (map == null) return true;

        BoolToggle v = map.get(module);
        return v == null || v.get();
    }

    /**
     * Проверка структурного тоггла по owner + target.
     */
    public static boolean isStructureEnabled(String owner, String target) {
        // Same rules as isCompatEnabled but against STRUCTURE_TOGGLES. Both maps use the same
        // target keys and differ only in values, read from the file's "structures" object instead
        // of "compat".
        if (target == null || target.isBlank()) return false;
        if (!FabricLoader.getInstance().isModLoaded(target)) return false;

        Map<String, BoolToggle> map = STRUCTURE_TOGGLES.get(owner);
        if (map == null) return true;

        BoolToggle v = map.get(target);
        return v == null || v.get();
    }

    // ---------------------------------------------------------------------
    // Загрузка/создание тогглов по config/compatapi-<owner>.json
    // ---------------------------------------------------------------------

    private static void loadAllOwnerConfigs() {
        // Clearing first makes each call a full rebuild. Any owner skipped below ends up with no
        // entry, which the is*Enabled checks read as fully enabled.
        TOGGLES.clear();
        MODULE_TOGGLES.clear();
        STRUCTURE_TOGGLES.clear();

        final Path dir = FabricLoader.getInstance().getConfigDir();
        // A failure here is ignored. readJson then returns an empty object for the missing file,
        // and writeJson swallows its own write error.
        try { Files.createDirectories(dir); } catch (Exception ignored) {}

        for (String owner : Discovery.OWNERS) {
            // Свой мод не обслуживаем
            if ("compatapi".equals(owner)) continue;

            // ignore if owner mod not loaded
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            // Targets may include null, blank, the owner itself or compatapi. These are filtered
            // both in hasCompat and again in the loops below.
            Set<String> targets   = Discovery.getAllTargetsForOwner(owner);
            Set<String> modules   = Discovery.MODULES_BY_OWNER.getOrDefault(owner, Set.of());
            Set<String> specialIds= Discovery.getAllSpecialIdsForOwner(owner);

            // compat_module is not excluded here but is skipped in the loops. An owner whose only
            // target is compat_module therefore gets empty compat and structure maps, which still
            // answer true for every target.
            boolean hasCompat  = targets.stream().anyMatch(t -> t != null && !t.isBlank() && !t.equals(owner) && !t.equals("compatapi"));
            boolean hasModules = modules.stream().anyMatch(m -> m != null && !m.isBlank());
            // hasSpecial only decides whether the owner is processed; no special toggle is read or
            // written here. An owner with only special ids gets its file rewritten with three
            // empty objects.
            boolean hasSpecial = specialIds.stream().anyMatch(s -> s != null && !s.isBlank());
            boolean hasStructures = hasCompat; // тот же набор таргетов

            if (!hasCompat && !hasModules && !hasSpecial && !hasStructures) continue;

            Path file = dir.resolve("compatapi-" + owner + ".json");
            // A missing, unreadable or non-object file gives an empty object, so every toggle
            // below defaults to true. A file that does not parse (null) is left for the user to
            // mend and not written back.
            JsonObject parsed = readJson(file);
            JsonObject root = parsed == null ? new JsonObject() : parsed;
            // A section that is missing or not a JSON object becomes an empty object, so every key
            // in it defaults to true. The same rule applies to modules and structures.
            JsonObject compatObj = root.has("compat") && root.get("compat").isJsonObject()
                    ? root.getAsJsonObject("compat") : new JsonObject();
            JsonObject modulesObj = root.has("modules") && root.get("modules").isJsonObject()
                    ? root.getAsJsonObject("modules") : new JsonObject();
            JsonObject structuresObj = root.has("structures") && root.get("structures").isJsonObject()
                    ? root.getAsJsonObject("structures") : new JsonObject();

            // Each map stays null when its has* flag is false; writeJson still writes an empty
            // object for a null map.
            Map<String, BoolToggle> ownerToggles = null;
            Map<String, BoolToggle> ownerModules = null;
            Map<String, BoolToggle> ownerStructures = null;

            // compat
            if (hasCompat) {
                ownerToggles = new LinkedHashMap<>();
                for (String modid : targets) {
                    if (modid == null || modid.isBlank()) continue;
                    if (modid.equals(owner)) continue;
                    if (modid.equals("compatapi")) continue;
                    if ("compat_module".equals(modid)) continue;

                    // && binds tighter than ?:, so only a present primitive is read with
                    // getAsBoolean. Per Gson, a JSON boolean is used as is, and a string goes
                    // through Boolean.parseBoolean. So "TRUE" gives true, while 1 or "yes" give
                    // false. JSON null, arrays and objects fall back to true.
                    boolean val = compatObj.has(modid)
                            && compatObj.get(modid).isJsonPrimitive()
                            ? compatObj.get(modid).getAsBoolean()
                            : true; // default включён
                    // The LinkedHashMap keeps the iteration order of targets, and the file is
                    // later written in that order.
                    ownerToggles.put(modid, new BoolToggle(val));
                }
                // Stored even when every target was skipped, leaving an empty map, which
                // isCompatEnabled reads the same as no map.
                TOGGLES.put(owner, ownerToggles);
            }

            // modules
            if (hasModules) {
                ownerModules = new LinkedHashMap<>();
                for (String module : modules) {
                    if (module == null || module.isBlank()) continue;

                    // Same reading rule as compat: only a primitive is converted, and anything
                    // else defaults to true.
                    boolean val = modulesObj.has(module)
                            && modulesObj.get(module).isJsonPrimitive()
                            ? modulesObj.get(module).getAsBoolean()
                            : true; // default включён
                    ownerModules.put(module, new BoolToggle(val));
                }
                MODULE_TOGGLES.put(owner, ownerModules);
            }

            // structures (просто копируем список таргетов как ключи)
            if (hasStructures) {
                // Keys are the same filtered target set as the compat map; only the source object
                // differs.
                ownerStructures = new LinkedHashMap<>();
                for (String modid : targets) {
                    if (modid == null || modid.isBlank()) continue;
                    if (modid.equals(owner)) continue;
                    if (modid.equals("compatapi")) continue;
                    if ("compat_module".equals(modid)) continue;

                    boolean val = structuresObj.has(modid)
                            && structuresObj.get(modid).isJsonPrimitive()
                            ? structuresObj.get(modid).getAsBoolean()
                            : true;
                    ownerStructures.put(modid, new BoolToggle(val));
                }
                STRUCTURE_TOGGLES.put(owner, ownerStructures);
            }

            // Пишем JSON обратно: compat, modules, structures
            if (parsed != null) writeJson(file, ownerToggles, ownerModules, ownerStructures);
        }
    }

    /**
     * Three outcomes are possible. A missing file, JSON that is not an object (such as an array or
     * bare number), or any other exception gives an empty object. A JsonParseException gives null,
     * the only result that stops the write-back.
     */
    private static JsonObject readJson(Path file) {
        try {
            if (!Files.isRegularFile(file)) return new JsonObject();
            String s = Files.readString(file, StandardCharsets.UTF_8);
            JsonElement el = JsonParser.parseString(s);
            return (el != null && el.isJsonObject()) ? el.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            CompatLog.error("[compatapi] " + file + " does not parse; defaults are used and the file is left as it is", e);
            return null;
        } catch (Exception ignored) {
            return new JsonObject();
        }
    }

    /**
     * Builds a fresh root holding exactly compat, modules and structures, in that order, from the
     * maps alone; nothing from the previous file content is merged in. Any exception is swallowed,
     * so a write failure leaves the old file and is not logged.
     */
    private static void writeJson(
            Path file,
            Map<String, BoolToggle> compat,
            Map<String, BoolToggle> modules,
            Map<String, BoolToggle> structures
    ) {
        try {
            JsonObject root = new JsonObject();

            JsonObject compatObj = new JsonObject();
            if (compat != null) {
                for (var e : compat.entrySet()) {
                    compatObj.addProperty(e.getKey(), e.getValue().get());
                }
            }
            root.add("compat", compatObj);

            JsonObject modulesObj = new JsonObject();
            if (modules != null) {
                for (var e : modules.entrySet()) {
                    modulesObj.addProperty(e.getKey(), e.getValue().get());
                }
            }
            root.add("modules", modulesObj);

            JsonObject structuresObj = new JsonObject();
            if (structures != null) {
                for (var e : structures.entrySet()) {
                    structuresObj.addProperty(e.getKey(), e.getValue().get());
                }
            }
            root.add("structures", structuresObj);

            // Creates the directory again here because the earlier createDirectories failure was
            // ignored.
            Files.createDirectories(file.getParent());
            // Gson's default output is compact, on one line. Files.writeString with no options
            // creates or truncates the file, replacing it whole.
            Files.writeString(file, new Gson().toJson(root), StandardCharsets.UTF_8);
        } catch (Exception ignored) {}
    }

    // ---------------------------------------------------------------------
    // Вложенный тип для bool-тогглов
    // ---------------------------------------------------------------------
    public static final class BoolToggle {
        /**
         * A mutable holder. set changes what the is*Enabled checks return without touching the
         * file, and a later loadAllOwnerConfigs would replace the toggle with a fresh one read
         * from disk.
         */
        private boolean v;

        public BoolToggle(boolean v) { this.v = v; }
        public boolean get() { return v; }
        public void set(boolean nv) { this.v = nv; }
    }
}
