/*
 * Builds a pack source whose visitor receives one pack per root found in Discovery's three data
 * indexes: owner-to-target compat data, owner module data, and special data. Each family applies
 * gates like CodeLoader's: the target must be loaded and pass CompatGate, modules go through
 * moduleEnabled, and specials through SpecialGate. These gates are checked each time the source
 * runs, not when it is created. Each pack has an id from packId, which joins type, owner, subject
 * and a sanitized path with a short SHA-1 suffix. Its supplier wraps the root in
 * SubtreeDataPackResources, or SpecialSubtreeDataPackResources for specials.
 */
package net.zenvolin.compatapi.api;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.special.SpecialGate;
import net.zenvolin.compatapi.api.special.SpecialSubtreeDataPackResources;
import net.zenvolin.compatapi.compatapi;
import net.minecraft.class_2561;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

public final class DataPacks {

    /**
     * Nothing is read from Discovery or the toggles until the returned lambda runs, so a toggle
     * changed between runs takes effect on the next one.
     */
    public static class_3285 createRepositorySource() {
        return (visitor) -> {

            // =========================
            // owner -> compats<target>
            // =========================
            for (var ownerEntry : Discovery.DATA_INDEX.entrySet()) {
                String owner = ownerEntry.getKey();
                Map<String, List<Discovery.DataRoot>> byMod = ownerEntry.getValue();

                for (var modEntry : byMod.entrySet()) {
                    String targetModid = modEntry.getKey();
                    if (!FabricLoader.getInstance().isModLoaded(targetModid)) continue;
                    // A disabled target's data is left out entirely rather than offered to the
                    // visitor.
                    if (!CompatGate.enabled(owner, targetModid)) continue;

                    for (var subtree : modEntry.getValue()) {
                        // Passing the subtree id as the path keeps several roots under the same
                        // owner and target apart.
                        String packId = packId("compat", owner, targetModid, subtree.id());
                        Path root = subtree.root();

                        // The display text names the owner and target; the other arguments are the
                        // same fixed values used by all three families.
                        class_9224 info = new class_9224(
                                packId,
                                class_2561.method_43470("Compat data: " + owner + " -> " + targetModid),
                                class_5352.field_25348,
                                Optional.empty()
                        );

                        // Both factory methods ignore their extra input and build identical
                        // resources over this root, so either path opens the same files.
                        class_3288.class_7680 supplier = new class_3288.class_7680() {
                            @Override public class_3262 method_52424(class_9224 location) {
                                return new SubtreeDataPackResources(location, owner, root);
                            }
                            @Override public class_3262 method_52425(class_9224 location, class_3288.class_7679 metadata) {
                                return new SubtreeDataPackResources(location, owner, root);
                            }
                        };

                        // Every pack is built with the same fixed arguments, and only a non-null
                        // result is handed to the visitor.
                        class_3288 pack = class_3288.method_45275(
                                info,
                                supplier,
                                class_3264.field_14190,
                                new class_9225(false, class_3288.class_3289.field_14280, false)
                        );

                        if (pack != null) visitor.accept(pack);
                    }
                }
            }

            // =========================
            // owner -> module/<moduleId>
            // =========================
            for (var ownerEntry : Discovery.DATA_MODULE_INDEX.entrySet()) {
                String owner = ownerEntry.getKey();
                Map<String, List<Discovery.DataRoot>> byModule = ownerEntry.getValue();

                for (var moduleEntry : byModule.entrySet()) {
                    String module = moduleEntry.getKey();
                    // Module data is gated by its toggle alone; no mod-loaded check applies here.
                    if (!moduleEnabled(owner, module)) continue;

                    for (var subtree : moduleEntry.getValue()) {
                        // 把 module 也带进 packId，保证每个 module 的 packId 唯一
                        String packId = packId("module", owner, module, subtree.id());
                        Path root = subtree.root();

                        class_9224 info = new class_9224(
                                packId,
                                class_2561.method_43470("Module data: " + owner + " -> " + module),
                                class_5352.field_25348,
                                Optional.empty()
                        );

                        class_3288.class_7680 supplier = new class_3288.class_7680() {
                            @Override public class_3262 method_52424(class_9224 location) {
                                return new SubtreeDataPackResources(location, owner, root);
                            }
                            @Override public class_3262 method_52425(class_9224 location, class_3288.class_7679 metadata) {
                                return new SubtreeDataPackResources(location, owner, root);
                            }
                        };

                        class_3288 pack = class_3288.method_45275(
                                info,
                                supplier,
                                class_3264.field_14190,
                                new class_9225(false, class_3288.class_3289.field_14280, false)
                        );

                        if (pack != null) visitor.accept(pack);
                    }
                }
            }

            // =========================
            // specialKey -> root
            // scope is determined by the root itself (target / module)
            // =========================
            for (var ownerEntry : Discovery.DATA_SPECIAL_INDEX.entrySet()) {
                String owner = ownerEntry.getKey();
                Map<String, List<Discovery.SpecialDataRoot>> bySpecial = ownerEntry.getValue();

                for (var specialEntry : bySpecial.entrySet()) {
                    String specialId = specialEntry.getKey();
                    // The special id is gated once for all of its roots; each root then also
                    // passes the gates of its own scope.
                    if (!SpecialGate.isActive(owner, specialId)) continue;

                    for (var r : specialEntry.getValue()) {
                        if (r == null) continue;

                        // --- enable gates depending on real scope ---
                        String target = r.targetModid();
                        String module = r.module();

                        // A blank value counts as absent, and a root that sets both a target and a
                        // module must pass both gates.
                        if (target != null && !target.isBlank()) {
                            if (!FabricLoader.getInstance().isModLoaded(target)) continue;
                            if (!CompatGate.enabled(owner, target)) continue;
                        }
                        if (module != null && !module.isBlank()) {
                            if (!moduleEnabled(owner, module)) continue;
                        }

                        // Target wins over module, and the owner is the fallback; target 'bar'
                        // with module 'm' gives 'compats:bar'.
                        String kind =
                                (target != null && !target.isBlank()) ? ("compats:" + target) :
                                        (module != null && !module.isBlank()) ? ("compat_module:" + module) :
                                                ("owner:" + owner);

                        // Putting the kind in the key gives the same root id under different
                        // scopes different pack ids.
                        String key = (kind + ":" + r.id());
                        // SpecialGate.norm is applied only for the pack id; the display name and
                        // resources receive the special id as stored.
                        String packId = packId("special", owner, SpecialGate.norm(specialId), key);

                        class_9224 info = new class_9224(
                                packId,
                                class_2561.method_43470("Special data: " + owner + " -> " + specialId + " (" + kind + ")"),
                                class_5352.field_25348,
                                Optional.empty()
                        );

                        class_3288.class_7680 supplier = new class_3288.class_7680() {
                            @Override public class_3262 method_52424(class_9224 location) {
                                // Unlike the other families, this passes location.comp_2329()
                                // together with target, module and special id instead of the
                                // location itself.
                                return new SpecialSubtreeDataPackResources(location.comp_2329(), owner, target, module, specialId, r.root());
                            }
                            @Override public class_3262 method_52425(class_9224 location, class_3288.class_7679 metadata) {
                                return new SpecialSubtreeDataPackResources(location.comp_2329(), owner, target, module, specialId, r.root());
                            }
                        };

                        class_3288 pack = class_3288.method_45275(
                                info,
                                supplier,
                                class_3264.field_14190,
                                new class_9225(false, class_3288.class_3289.field_14280, false)
                        );

                        if (pack != null) visitor.accept(pack);
                    }
                }
            }
        };
    }

    /**
     * Modules are on by default: a missing owner map or module entry counts as enabled, and only a
     * toggle whose get() is false disables.
     */
    private static boolean moduleEnabled(String owner, String module) {
        Map<String, compatapi.BoolToggle> map = compatapi.MODULE_TOGGLES.get(owner);
        if (map == null) return true;
        compatapi.BoolToggle v = map.get(module);
        if (v == null) return true;
        return v.get();
    }

    /**
     * pack id must be unique per (type/owner/subject/relPath)
     */
    private static String packId(String type, String owner, String subject, String relPath) {
        // A null path becomes empty, and backslashes become forward slashes so both separator
        // styles give the same id and hash.
        String s = (relPath == null) ? "" : relPath.replace('\\', '/');
        // 1) 把除字母、数字、'_'、'.'、'/'、'-' 之外的字符替换为 '_'，再把 '/' 换成 '.'
        String safe = s.replaceAll("[^a-zA-Z0-9_./-]", "_").replace('/', '.');

        // 2) 越短越好，但要避免碰撞：用SHA-1截一截
        String h = sha1Hex(s);
        // The hash covers the path before sanitizing, so 'a b' and 'a_b', which both sanitize to
        // 'a_b', still get different suffixes; the 40-character hex is cut to its first 10.
        if (h.length() > 10) h = h.substring(0, 10);

        // 3) 最终 id 形如 compatapi:special:Owner:key:aaaa.bbbb:<hash>
        return "compatapi:" + type + ":" + owner + ":" + subject + ":" + safe + ":" + h;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; the 0xF masks stop negative
     * bytes from sign-extending. Any exception yields a fixed string of the same length the caller
     * keeps.
     */
    private static String sha1Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] out = md.digest(s.getBytes(StandardCharsets.UTF_8));
            // Two hex characters per digest byte, so this capacity fits the output exactly.
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // 极端情况下退化
            return "0000000000";
        }
    }

    private DataPacks() {}
}
