/*
 * Holds per-owner structure spawn settings in a static map filled by registerAll. registerAll
 * drops any previous entries and loads one config file for each discovered owner that is a loaded
 * mod, skipping compatapi itself. The getters return the stored value or, for an owner with no
 * entry (before registerAll, skipped or unknown), the same defaults 1500, 2500 and 0.35 that
 * loadOrCreate starts from. targetEnabled ignores the map and defers to
 * compatapi.isStructureEnabled.
 */
package net.zenvolin.compatapi.api.worldgen;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.compatapi;

/**
 * Cached per-owner CompatAPI structure spawn settings.
 *
 * <p>Config files are loaded (and created with defaults if missing) by
 * {@link #registerAll()}.
 */
public final class OwnerStructureConfigs {
    private static final Map<String, OwnerCfg> CFGS = new LinkedHashMap<>();

    public static void registerAll() {
        CFGS.clear();
        for (var ownerId : Discovery.OWNERS) {
            if ("compatapi".equals(ownerId)) continue;
            if (!FabricLoader.getInstance().isModLoaded(ownerId)) continue;
            // Each file is named compatapi-<owner>-structures.toml in the loader's config
            // directory.
            var cfg = OwnerCfg.loadOrCreate("compatapi-" + ownerId + "-structures.toml");
            CFGS.put(ownerId, cfg);
        }
    }

    public static int spawnExclusionRadius(String ownerId) {
        var c = CFGS.get(ownerId);
        return c == null ? 1500 : c.exclusionRadius;
    }

    public static int spawnSoftRadius(String ownerId) {
        var c = CFGS.get(ownerId);
        return c == null ? 2500 : c.softRadius;
    }

    public static float baseSpawnChance(String ownerId) {
        var c = CFGS.get(ownerId);
        return c == null ? 0.35f : c.baseChance;
    }

    public static boolean targetEnabled(String ownerId, String targetId) {
        return compatapi.isStructureEnabled(ownerId, targetId);
    }

    private static final class OwnerCfg {
        final int exclusionRadius;
        final int softRadius;
        final float baseChance;

        private OwnerCfg(int exclusion, int soft, float chance) {
            this.exclusionRadius = exclusion;
            this.softRadius = soft;
            this.baseChance = chance;
        }

        static OwnerCfg loadOrCreate(String fileName) {
            int exclusion = 1500, soft = 2500;
            float chance = 0.35f;

            try {
                var cfgDir = FabricLoader.getInstance().getConfigDir();
                var p = cfgDir.resolve(fileName);
                // A missing file is written with the defaults, and those defaults are returned
                // without re-reading it; a failed write falls to the catch and still yields
                // defaults.
                if (!Files.exists(p)) {
                    String txt = "[spawn]\n"
                            + "exclusion_radius=" + exclusion + "\n"
                            + "soft_radius=" + soft + "\n"
                            + "base_chance=" + chance + "\n";
                    Files.createDirectories(p.getParent());
                    Files.writeString(p, txt);
                    return new OwnerCfg(exclusion, soft, chance);
                }

                var lines = Files.readAllLines(p);
                // Reads key=value lines, skipping blanks, # comments and [section] headers
                // regardless of section, and lines whose = is missing or first; a key repeated
                // later overrides the earlier value.
                for (String raw : lines) {
                    String line = raw.trim();
                    if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) continue;
                    int eq = line.indexOf('=');
                    if (eq <= 0) continue;
                    String k = line.substring(0, eq).trim();
                    String v = line.substring(eq + 1).trim();
                    if ("exclusion_radius".equals(k)) {
                        // A value that fails to parse leaves the previous value in place, e.g.
                        // exclusion_radius=abc keeps 1500 or an earlier line's value.
                        try { exclusion = clampInt(Integer.parseInt(v), 0, 100_000, 1500); } catch (Exception ignored) {}
                    } else if ("soft_radius".equals(k)) {
                        try { soft = clampInt(Integer.parseInt(v), 0, 100_000, 2500); } catch (Exception ignored) {}
                    } else if ("base_chance".equals(k)) {
                        try { chance = clampFloat(Float.parseFloat(v), 0f, 1f, 0.35f); } catch (Exception ignored) {}
                    }
                }
            } catch (Exception ignored) {
                // Keep safe defaults when config parsing fails.
            }
            return new OwnerCfg(exclusion, soft, chance);
        }

        /**
         * Out-of-range values fall back to the default rather than being pinned to a bound:
         * exclusion_radius=-5 or 200000 gives 1500.
         */
        private static int clampInt(int v, int min, int max, int def) {
            if (v < min) return def;
            if (v > max) return def;
            return v;
        }

        private static float clampFloat(float v, float min, float max, float def) {
            // NaN and infinities also revert to the default, as does 1.5 for base_chance, which
            // gives 0.35.
            if (Float.isNaN(v) || Float.isInfinite(v)) return def;
            if (v < min) return def;
            if (v > max) return def;
            return v;
        }
    }

    private OwnerStructureConfigs() {}
}
