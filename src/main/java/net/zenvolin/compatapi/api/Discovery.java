/*
 * Finds every loaded mod that lists a dependency on "compatapi" and indexes its compat classes and
 * data directories into the static maps below. The indexing works by path segment markers
 * ("compats", "modules", "special", "compat_module" and the owner id). scanAll clears all maps and
 * rebuilds them, walking each mod's "net" class tree once per marker and listing or walking its
 * data/<ownerModid> directory. The two query methods only read these maps, so they reflect the
 * most recent scanAll. All maps are insertion-ordered, so entries follow mod iteration order and
 * filesystem walk order.
 */
package net.zenvolin.compatapi.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class Discovery {

    /**
     * id is the root's path relative to data/<ownerModid>, with forward slashes, e.g.
     * "compats/create" for data/mymod/compats/create.
     */
    public record DataRoot(Path root, String id) {}
    /**
     * For a compats root only targetModid is set, for a compat_module root only module is set, and
     * for an owner-named root both are null.
     */
    public record SpecialDataRoot(String targetModid, String module, Path root, String id) {}

    // CODE: ownerModid -> targetModid -> fqcn list (после .compats.<targetModid>.)
    public static final Map<String, Map<String, List<String>>> CODE_INDEX = new LinkedHashMap<>();

    // DATA: ownerModid -> targetModid -> roots
    // Для data/<ownerModid>/compats/<targetModid>/...
    public static final Map<String, Map<String, List<DataRoot>>> DATA_INDEX = new LinkedHashMap<>();

    // CODE special: ownerModid -> targetModid -> specialId -> fqcn list
    // (после .special.<specialId>.compats.<targetModid>.)
    public static final Map<String, Map<String, Map<String, List<String>>>> CODE_SPECIAL_INDEX = new LinkedHashMap<>();

    // CODE special owner: ownerModid -> specialId -> fqcn list
    // (после .special.<specialId>.<ownerModid>.)
    public static final Map<String, Map<String, List<String>>> CODE_SPECIAL_OWNER_INDEX = new LinkedHashMap<>();

    // CODE special module: ownerModid -> specialId -> moduleId -> fqcn list
    // (после .special.<specialId>...compat_module.<moduleId>.)
    public static final Map<String, Map<String, Map<String, List<String>>>> CODE_SPECIAL_MODULE_INDEX = new LinkedHashMap<>();

    // DATA special: ownerModid -> specialId -> roots inferred from special directory paths
    public static final Map<String, Map<String, List<SpecialDataRoot>>> DATA_SPECIAL_INDEX = new LinkedHashMap<>();

    // CODE module: ownerModid -> set(moduleId)
    public static final Map<String, Set<String>> MODULES_BY_OWNER = new LinkedHashMap<>();

    // CODE module: ownerModid -> moduleId -> fqcn list (после .modules.<moduleId>.)
    public static final Map<String, Map<String, List<String>>> CODE_MODULE_INDEX = new LinkedHashMap<>();

    // DATA module: ownerModid -> moduleId -> roots (data/<ownerModid>/modules/<moduleId>/...)
    public static final Map<String, Map<String, List<DataRoot>>> DATA_MODULE_INDEX = new LinkedHashMap<>();

    /**
     * Filled only at the end of scanAll as the union of every index's keys; entries are created
     * only together with an add, so an owner appears here only if something was indexed for it.
     */
    public static final Set<String> OWNERS = new LinkedHashSet<>();

    private Discovery() {}

    /**
     * Clearing first is required because the indexers append to lists; a second scan without it
     * would duplicate every class name and data root.
     */
    public static void scanAll() {
        CODE_INDEX.clear();
        DATA_INDEX.clear();
        CODE_SPECIAL_INDEX.clear();
        CODE_SPECIAL_OWNER_INDEX.clear();
        CODE_SPECIAL_MODULE_INDEX.clear();
        DATA_SPECIAL_INDEX.clear();
        MODULES_BY_OWNER.clear();
        CODE_MODULE_INDEX.clear();
        DATA_MODULE_INDEX.clear();
        OWNERS.clear();

        for (ModContainer mc : FabricLoader.getInstance().getAllMods()) {
            // Mods that do not list compatapi among their dependencies are never scanned.
            if (!usesCompatApi(mc)) continue;

            String ownerModid = mc.getMetadata().getId();
            if (ownerModid == null || ownerModid.isBlank()) continue;

            scanRoot(ownerModid, mc);
        }

        // OWNERS = объединение ключей всех индексов
        OWNERS.addAll(CODE_INDEX.keySet());
        OWNERS.addAll(DATA_INDEX.keySet());
        OWNERS.addAll(CODE_SPECIAL_INDEX.keySet());
        OWNERS.addAll(CODE_SPECIAL_OWNER_INDEX.keySet());
        OWNERS.addAll(CODE_SPECIAL_MODULE_INDEX.keySet());
        OWNERS.addAll(DATA_SPECIAL_INDEX.keySet());
        OWNERS.addAll(CODE_MODULE_INDEX.keySet());
        OWNERS.addAll(DATA_MODULE_INDEX.keySet());
        // MODULES_BY_OWNER is filled together with CODE_MODULE_INDEX, so its keys already match;
        // it is added only for completeness of the union.
        OWNERS.addAll(MODULES_BY_OWNER.keySet());
    }

    /**
     * Matches any dependency entry whose mod id is "compatapi", without checking the kind of
     * dependency; any Throwable from reading metadata counts as not using the API.
     */
    private static boolean usesCompatApi(ModContainer mc) {
        try {
            return mc.getMetadata().getDependencies().stream().anyMatch(d -> "compatapi".equals(d.getModId()));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The class tree is walked three times, once per marker, and a class path can match more than
     * one filter. For example, net/ex/special/client/compats/create/Hook.class is indexed by
     * indexCompatClassFile under target "create" and also by indexSpecialClassFile under special
     * id "client".
     */
    private static void scanRoot(String ownerModid, ModContainer mc) {
        // ---------- CODE ----------
        mc.findPath("net").ifPresent(netRoot -> {
            // findPath can resolve to a plain file, and only a directory is walked.
            if (!Files.isDirectory(netRoot)) return;

            // compats
            try (Stream<Path> s = Files.walk(netRoot)) {
                s.filter(p -> {
                            // Separators are normalised to '/' so the "/compats/" test works with
                            // either path style.
                            String n = p.toString().replace('\\', '/');
                            return n.endsWith(".class") && n.contains("/compats/");
                        })
                        .forEach(p -> indexCompatClassFile(ownerModid, p));
            } catch (IOException ignored) {}

            // modules
            try (Stream<Path> s = Files.walk(netRoot)) {
                s.filter(p -> {
                            String n = p.toString().replace('\\', '/');
                            return n.endsWith(".class") && n.contains("/modules/");
                        })
                        .forEach(p -> indexModuleClassFile(ownerModid, p));
            } catch (IOException ignored) {}

            // special (code)
            try (Stream<Path> s = Files.walk(netRoot)) {
                s.filter(p -> {
                            String n = p.toString().replace('\\', '/');
                            return n.endsWith(".class") && n.contains("/special/");
                        })
                        .forEach(p -> indexSpecialClassFile(ownerModid, p));
            } catch (IOException ignored) {}
        });

        // ---------- DATA ----------
        mc.findPath("data").ifPresent(dataRoot -> {
            if (!Files.isDirectory(dataRoot)) return;

            // Only the mod's own namespace, data/<ownerModid>, is scanned; other namespaces in its
            // data folder are ignored.
            Path ownerPath = dataRoot.resolve(ownerModid);
            if (!Files.isDirectory(ownerPath)) return;

            Path compats = ownerPath.resolve("compats");
            if (Files.isDirectory(compats)) {
                try (Stream<Path> targets = Files.list(compats)) {
                    // Only immediate subdirectories of compats count as targets, so
                    // data/mymod/compats/create gives target "create" with id "compats/create".
                    targets.filter(Files::isDirectory).forEach(targetDir -> {
                                String modid = targetDir.getFileName().toString();
                                // A directory named compat_module is not a target mod id and is
                                // skipped, matching the rule used for compat classes.
                                if ("compat_module".equals(modid)) {
                                    return;
                                }
                                String rel = normRel(ownerPath, targetDir);

                                DATA_INDEX
                                        .computeIfAbsent(ownerModid, k -> new LinkedHashMap<>())
                                        .computeIfAbsent(modid, k -> new ArrayList<>())
                                        .add(new DataRoot(targetDir, rel));
                            });
                } catch (IOException ignored) {}
            }

            Path modules = ownerPath.resolve("modules");
            if (Files.isDirectory(modules)) {
                try (Stream<Path> s = Files.list(modules)) {
                    // Each immediate subdirectory of modules is one module, with id e.g.
                    // "modules/worldgen".
                    s.filter(Files::isDirectory).forEach(moduleDir -> {
                        String moduleId = moduleDir.getFileName().toString();
                        if (moduleId == null || moduleId.isBlank()) return;
                        String rel = normRel(ownerPath, moduleDir);
                        // Data modules do not update MODULES_BY_OWNER, which therefore lists only
                        // modules that have classes.
                        DATA_MODULE_INDEX
                                .computeIfAbsent(ownerModid, k -> new LinkedHashMap<>())
                                .computeIfAbsent(moduleId, k -> new ArrayList<>())
                                .add(new DataRoot(moduleDir, rel));
                    });
                } catch (IOException ignored) {}
            }

            Path special = ownerPath.resolve("special");
            if (Files.isDirectory(special)) {
                scanSpecial(ownerModid, ownerPath, special);
            }
        });
    }

    /**
     * Сканирует data/<owner>/special/<...>/... и пытается выделить:
     *  - специальные директории, содержащие подпапку compats/<targetModid> => DATA_SPECIAL_INDEX
     *  - специальные директории, содержащие подпапку compat_module/<moduleId> => DATA_SPECIAL_INDEX
     *  - специальные директории, содержащие подпапку <owner> => DATA_SPECIAL_INDEX
     *
     * Паттерн поиска:
     *   special/&lt;path...&gt;/&lt;marker&gt;/...
     * где marker ∈ {compats, compat_module, owner}
     * и специальный путь = path... (без marker)
     */
    private static void scanSpecial(String owner, Path ownerPath, Path specialRoot) {
        try (Stream<Path> s = Files.walk(specialRoot)) {
            // Every directory at any depth is examined on its own, so each directory below a
            // special root rediscovers the same root. A return inside this lambda skips only the
            // current directory, not the rest of the walk.
            s.filter(Files::isDirectory).forEach(dir -> {
                String rel = specialRoot.relativize(dir).toString().replace('\\', '/');
                // The special root itself relativizes to an empty string and carries no special
                // id.
                if (rel.isEmpty()) return;

                // Example: special/a/b/compats/create/recipes splits into [a, b, compats, create,
                // recipes]; "compats" at i=2 gives special id "a/b", target "create" and root
                // special/a/b/compats/create.
                String[] segs = rel.split("/");

                // ищем первый сегмент marker: "compats" или "compat_module" или owner
                for (int i = 0; i + 1 < segs.length; i++) {
                    if ("compats".equals(segs[i])) {
                        // A marker directly under special leaves no segments for a special id, so
                        // the directory is skipped.
                        if (i == 0) return;

                        String specialId = String.join("/", Arrays.copyOfRange(segs, 0, i));
                        String target = segs[i + 1];
                        if (target == null || target.isBlank()) return;

                        Path root = specialRoot
                                .resolve(specialId)
                                .resolve("compats")
                                .resolve(target);

                        if (!Files.isDirectory(root)) return;

                        String rid = normRel(ownerPath, root);
                        // The id is relative to the owner directory, e.g.
                        // "special/a/b/compats/create".
                        indexSpecialRoot(owner, specialId, new SpecialDataRoot(target, null, root, rid));
                        return;
                    }

                    if ("compat_module".equals(segs[i])) {
                        if (i == 0) return;

                        String specialId = String.join("/", Arrays.copyOfRange(segs, 0, i));
                        String module = segs[i + 1];
                        if (module == null || module.isBlank()) return;

                        Path root = specialRoot
                                .resolve(specialId)
                                .resolve("compat_module")
                                .resolve(module);

                        if (!Files.isDirectory(root)) return;

                        String rid = normRel(ownerPath, root);
                        indexSpecialRoot(owner, specialId, new SpecialDataRoot(null, module, root, rid));
                        return;
                    }

                    // An owner-named segment marks a root with neither target nor module, e.g.
                    // special/client/mymod/... gives special id "client" and root
                    // special/client/mymod.
                    if (owner.equals(segs[i])) {
                        if (i == 0) return;

                        String specialId = String.join("/", Arrays.copyOfRange(segs, 0, i));
                        Path root = specialRoot
                                .resolve(specialId)
                                .resolve(owner);

                        if (!Files.isDirectory(root)) return;

                        String rid = normRel(ownerPath, root);
                        indexSpecialRoot(owner, specialId, new SpecialDataRoot(null, null, root, rid));
                        return;
                    }
                }
            });
        } catch (IOException ignored) {}
    }

    /**
     * Every directory below a special root leads scanSpecial to the same root again, so a root is
     * added only once.
     */
    private static void indexSpecialRoot(String owner, String specialId, SpecialDataRoot found) {
        List<SpecialDataRoot> roots = DATA_SPECIAL_INDEX
                .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(specialId, k -> new ArrayList<>());
        // Record equality compares all four components, so the same root found through different
        // subdirectories is detected here.
        if (!roots.contains(found)) roots.add(found);
    }

    /**
     * Example: base data/mymod and p data/mymod/modules/foo give "modules/foo"; p equal to base
     * gives an empty string, reported as "root".
     */
    private static String normRel(Path base, Path p) {
        try {
            String r = base.relativize(p).toString().replace('\\', '/');
            return r.isBlank() ? "root" : r;
        } catch (Exception e) {
            return p.toString().replace('\\', '/');
        }
    }

    /**
     * Example: .../net/ex/compats/create/CreateCompat.class gives target "create" and class name
     * net.ex.compats.create.CreateCompat. The first "compats" segment and the first "net" segment
     * are used, and the class name always starts at that "net" segment.
     */
    private static void indexCompatClassFile(String owner, Path p) {
        String norm = p.toString().replace('\\', '/');
        String[] segs = norm.split("/");

        int compatsIdx = -1;
        int netIdx = -1;

        for (int i = 0; i < segs.length; i++) {
            if ("compats".equals(segs[i])) {
                compatsIdx = i;
                break;
            }
        }
        for (int i = 0; i < segs.length; i++) {
            if ("net".equals(segs[i])) {
                netIdx = i;
                break;
            }
        }

        if (compatsIdx < 0 || compatsIdx + 1 >= segs.length || netIdx < 0) {
            return;
        }

        String targetModid = segs[compatsIdx + 1].trim();
        if (targetModid.isEmpty()) return;
        // Classes under compats/compat_module/... are not indexed as a target mod.
        if ("compat_module".equals(targetModid)) return;

        // Joining with '.' turns the path after "net" into a dotted class name, and the .class
        // text is then removed.
        String className = String.join(".", Arrays.copyOfRange(segs, netIdx, segs.length)).replace(".class", "");

        CODE_INDEX
                .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(targetModid, k -> new ArrayList<>())
                .add(className);
    }

    /**
     * Example: .../net/ex/modules/worldgen/Gen.class records module "worldgen" and class
     * net.ex.modules.worldgen.Gen; the first "modules" segment decides the module id.
     */
    private static void indexModuleClassFile(String owner, Path p) {
        String norm = p.toString().replace('\\', '/');
        String[] segs = norm.split("/");

        int modulesIdx = -1;
        int netIdx = -1;

        for (int i = 0; i < segs.length; i++) {
            if ("modules".equals(segs[i])) {
                modulesIdx = i;
                break;
            }
        }

        for (int i = 0; i < segs.length; i++) {
            if ("net".equals(segs[i])) {
                netIdx = i;
                break;
            }
        }

        if (modulesIdx < 0 || modulesIdx + 1 >= segs.length || netIdx < 0) return;

        String module = segs[modulesIdx + 1];
        if (module.isBlank()) return;

        // The module id is recorded separately from the class list so that MODULES_BY_OWNER gives
        // module ids directly.
        MODULES_BY_OWNER
                .computeIfAbsent(owner, k -> new LinkedHashSet<>())
                .add(module);

        String className = String.join(".", Arrays.copyOfRange(segs, netIdx, segs.length)).replace(".class", "");

        CODE_MODULE_INDEX
                .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(module, k -> new ArrayList<>())
                .add(className);
    }

    /**
     * Код внутри special:
     * ..../special/<specialId>/compats/<target>/...        => CODE_SPECIAL_INDEX (по target)
     * ..../special/<specialId>/compat_module/<module>/...  => CODE_SPECIAL_MODULE_INDEX (по module)
     * ..../special/<specialId>/<owner>/...                => CODE_SPECIAL_OWNER_INDEX (по owner)
     */
    private static void indexSpecialClassFile(String owner, Path p) {
        String norm = p.toString().replace('\\', '/');
        String[] segs = norm.split("/");

        int specialIdx = -1;
        int netIdx = -1;

        for (int i = 0; i < segs.length; i++) {
            if ("special".equals(segs[i])) {
                specialIdx = i;
                break;
            }
        }

        for (int i = 0; i < segs.length; i++) {
            if ("net".equals(segs[i])) {
                netIdx = i;
                break;
            }
        }

        // The owner-id marker is looked for only after "special", so the owner name appearing
        // earlier in the package, as in net/mymod/special/..., does not end the search.
        if (specialIdx < 0 || netIdx < 0) return;

        // специальный id = всё после .special. до marker compats/compat_module/<owner>
        int stopIdx = -1;
        String stopType = null;
        for (int i = specialIdx + 1; i < segs.length; i++) {
            String s = segs[i];
            if ("compats".equals(s)) {
                stopIdx = i;
                stopType = "compats";
                break;
            }
            if ("compat_module".equals(s)) {
                stopIdx = i;
                stopType = "compat_module";
                break;
            }
            if (owner.equals(s)) {
                stopIdx = i;
                stopType = "owner";
                break;
            }
        }

        if (stopIdx < 0) return;
        // A marker directly after "special" leaves an empty special id, so the class is not
        // indexed.
        if (stopIdx <= specialIdx + 1) return;

        // Segments are joined with '/', the same form scanSpecial uses for data, so a special id
        // from code and one from data can merge; e.g. special/a/b/compats/... gives "a/b".
        String specialId = String.join("/", Arrays.copyOfRange(segs, specialIdx + 1, stopIdx));
        if (specialId.isBlank()) return;

        String className = String.join(".", Arrays.copyOfRange(segs, netIdx, segs.length)).replace(".class", "");

        if ("owner".equals(stopType)) {
            CODE_SPECIAL_OWNER_INDEX
                    .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                    .computeIfAbsent(specialId, k -> new ArrayList<>())
                    .add(className);
            return;
        }

        if ("compat_module".equals(stopType)) {
            // A marker as the last segment has no module or target id after it, so nothing is
            // indexed.
            if (stopIdx + 1 >= segs.length) return;
            String moduleId = segs[stopIdx + 1].trim();
            if (moduleId.isBlank()) return;

            CODE_SPECIAL_MODULE_INDEX
                    .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                    .computeIfAbsent(specialId, k -> new LinkedHashMap<>())
                    .computeIfAbsent(moduleId, k -> new ArrayList<>())
                    .add(className);
            return;
        }

        // compats
        if (stopIdx + 1 >= segs.length) return;
        String targetModid = segs[stopIdx + 1].trim();
        if (targetModid.isBlank()) return;
        if ("compat_module".equals(targetModid)) return;

        // The nesting here is owner, then target, then special id; this differs from the other
        // special maps, which are keyed by special id directly under the owner.
        CODE_SPECIAL_INDEX
                .computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(targetModid, k -> new LinkedHashMap<>())
                .computeIfAbsent(specialId, k -> new ArrayList<>())
                .add(className);
    }

    /**
     * Collects target mod ids for one owner from code, data, special code and special data roots.
     * It returns a new set, which is empty for an unknown owner; module ids are not included.
     */
    public static Set<String> getAllTargetsForOwner(String owner) {
        Set<String> out = new LinkedHashSet<>();
        out.addAll(CODE_INDEX.getOrDefault(owner, Map.of()).keySet());
        out.addAll(DATA_INDEX.getOrDefault(owner, Map.of()).keySet());
        out.addAll(CODE_SPECIAL_INDEX.getOrDefault(owner, Map.of()).keySet());

        // target modid из special data roots
        for (var e : DATA_SPECIAL_INDEX.getOrDefault(owner, Map.of()).entrySet()) {
            for (var r : e.getValue()) {
                if (r == null) continue;
                if (r.targetModid() != null && !r.targetModid().isBlank()) out.add(r.targetModid());
            }
        }

        // scanSpecial can still record "compat_module" as a target, e.g. for
        // special/a/compats/compat_module/x, so it is removed from the combined set at the end.
        out.remove("compat_module");
        return out;
    }

    /**
     * Special ids in CODE_SPECIAL_INDEX sit one level below each target, so every target's keys
     * are merged; the other three maps key special ids directly under the owner.
     */
    public static Set<String> getAllSpecialIdsForOwner(String owner) {
        Set<String> out = new LinkedHashSet<>();

        // по targetModid
        Map<String, Map<String, List<String>>> code = CODE_SPECIAL_INDEX.getOrDefault(owner, Map.of());
        for (Map<String, List<String>> bySpecial : code.values()) {
            out.addAll(bySpecial.keySet());
        }

        // code special owner
        out.addAll(CODE_SPECIAL_OWNER_INDEX.getOrDefault(owner, Map.of()).keySet());

        // code special modules
        Map<String, Map<String, List<String>>> sm = CODE_SPECIAL_MODULE_INDEX.getOrDefault(owner, Map.of());
        out.addAll(sm.keySet());

        // data roots
        out.addAll(DATA_SPECIAL_INDEX.getOrDefault(owner, Map.of()).keySet());

        return out;
    }

}
