package net.zenvolin.compatapi.api.special;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Global settings shared by all owners. An empty string means unset.
 */
public final class GlobalConfig {
    // A blank value makes `SpecialGate` fall back to the system default zone.
    public static String TIMEZONE = "";
    public static String BIRTHDAY = "";

    /**
     * Reads `compatapi.toml` in the config directory, writing it with empty values when missing.
     * key=value lines are read as OwnerStructureConfigs reads its .toml, skipping blanks, '#'
     * comments and '[section]' headers; a quoted value loses its quotes.
     */
    public static void load() {
        TIMEZONE = "";
        BIRTHDAY = "";
        try {
            var p = FabricLoader.getInstance().getConfigDir().resolve("compatapi.toml");
            if (!Files.exists(p)) {
                Files.createDirectories(p.getParent());
                Files.writeString(p, "timezone = \"\"\nbirthday = \"\"\n");
                return;
            }
            for (String raw : Files.readAllLines(p)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) continue;
                int eq = line.indexOf('=');
                if (eq <= 0) continue;
                String k = line.substring(0, eq).trim();
                String v = line.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                if ("timezone".equals(k)) TIMEZONE = v;
                else if ("birthday".equals(k)) BIRTHDAY = v;
            }
        } catch (Exception ignored) {
            // Unset values keep the fallbacks.
        }
    }

    private GlobalConfig(){}
}
