/*
 * Serves a virtual data pack built from files under root, all exposed in the owner namespace and
 * only for the class_3264.field_14190 resource type. Loot modifier JSON files are rewritten on
 * each open to carry extra conditions (module, compat target, then the special gate). Other files
 * are streamed unchanged. The constructor scans root once for loot modifier ids, and that fixed
 * list drives a synthesized forge loot_modifiers/global_loot_modifiers.json in lookups, listings
 * and the namespace set. Files added under root later are still served but never appear in that
 * list.
 */
package net.zenvolin.compatapi.api.special;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3255;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_5352;
import net.minecraft.class_7367;
import net.minecraft.class_9224;

/**
 * Virtual data pack for a special subtree.
 *
 * <p>Loot modifiers get a SPECIAL activity gate on top, plus MODULE / COMPAT
 * gates when a module or target mod id is given.
 */
public class SpecialSubtreeDataPackResources extends class_3255 {
    /**
     * Returned by method_14410 for pack.mcmeta; the bytes are shared, and each open wraps them in
     * a fresh stream.
     */
    private static final byte[] PACK_META = "{\"pack\":{\"pack_format\":48,\"description\":\"Compat API Special\"}}"
            .getBytes(StandardCharsets.UTF_8);

    private final Path root;
    private final String owner;
    private final String targetModid;
    private final String module;
    private final String specialId;
    private final List<String> glmIds;

    public SpecialSubtreeDataPackResources(
            String id,
            String owner,
            String targetModid,
            String module,
            String specialId,
            Path root
    ) {
        super(new class_9224(id, class_2561.method_43470(id), class_5352.field_25348, Optional.empty()));
        this.root = root;
        this.owner = owner;
        // Blank or null module and target ids become null, so decorateLootModifier leaves out the
        // matching gate.
        this.targetModid = (targetModid == null || targetModid.isBlank()) ? null : targetModid;
        this.module = (module == null || module.isBlank()) ? null : module;
        this.specialId = SpecialGate.norm(specialId);
        // Scanned once here; glmIds is never refreshed, so the synthesized global list reflects
        // root as it was at construction.
        this.glmIds = scanGlmIds(root, owner);
    }

    @Override
    public class_7367<InputStream> method_14410(String... path) {
        // Only a single-element path equal to pack.mcmeta is answered; any other path returns
        // null.
        if (path.length == 1 && "pack.mcmeta".equals(path[0])) return () -> new ByteArrayInputStream(PACK_META);
        return null;
    }

    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 rl) {
        if (type != class_3264.field_14190) return null;

        // The forge global list is answered only when the scan found at least one id, and it is
        // rebuilt from glmIds on every open.
        if ("forge".equals(rl.method_12836())
                && "loot_modifiers/global_loot_modifiers.json".equals(rl.method_12832())
                && !glmIds.isEmpty()) {
            return () -> new ByteArrayInputStream(buildGlobalListBytes(glmIds));
        }

        if (!owner.equals(rl.method_12836())) return null;
        // Normalizing and then requiring the result to stay under root stops paths with ..
        // segments from reaching files outside the pack folder; directories and missing files also
        // give null.
        Path p = root.resolve(rl.method_12832()).normalize();
        if (!p.startsWith(root) || !Files.isRegularFile(p)) return null;

        // Decoration runs lazily inside the supplier, so the file is re-read and re-parsed on
        // every open.
        if (isLootModifierPath(rl.method_12832())) {
            return () -> new ByteArrayInputStream(decorateLootModifier(p));
        }
        return () -> Files.newInputStream(p);
    }

    @Override
    public void method_14408(class_3264 type, String ns, String path, class_3262.class_7664 out) {
        if (type != class_3264.field_14190) return;

        // Mirrors the lookup branch: the listing reports the one synthesized id and returns
        // without walking root for the forge namespace.
        if ("forge".equals(ns) && "loot_modifiers".equals(path) && !glmIds.isEmpty()) {
            class_2960 id = class_2960.method_60655("forge", "loot_modifiers/global_loot_modifiers.json");
            out.accept(id, () -> new ByteArrayInputStream(buildGlobalListBytes(glmIds)));
            return;
        }

        if (!owner.equals(ns)) return;
        Path base = root.resolve(path).normalize();
        if (!base.startsWith(root) || !Files.exists(base)) return;

        // ids are built from the path relative to root, not to base. An I/O error during the
        // walk ends the listing quietly, possibly after some entries were already passed to out.
        try (Stream<Path> s = Files.walk(base)) {
            s.filter(Files::isRegularFile).forEach(p -> {
                // Backslashes are turned into slashes so ids look the same on every file system,
                // e.g. loot_modifiers\a.json becomes loot_modifiers/a.json.
                String rel = root.relativize(p).toString().replace('\\', '/');
                class_2960 id = class_2960.method_60655(owner, rel);

                if (isLootModifierPath(rel)) {
                    out.accept(id, () -> new ByteArrayInputStream(decorateLootModifier(p)));
                } else {
                    out.accept(id, () -> Files.newInputStream(p));
                }
            });
        } catch (IOException | UncheckedIOException ignored) {}
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        if (type != class_3264.field_14190) return Set.of();
        // The forge namespace is advertised under the same non-empty condition that gates the
        // synthesized list.
        return glmIds.isEmpty() ? Set.of(owner) : Set.of(owner, "forge");
    }

    @Override
    public void close() {}

    private static boolean isLootModifierPath(String rel) {
        // Matches JSON under a loot_modifiers folder at the top or at any depth:
        // loot_modifiers/a.json and x/loot_modifiers/b.json match, loot_modifiers.json does not.
        return rel.endsWith(".json") && (rel.startsWith("loot_modifiers/") || rel.contains("/loot_modifiers/"));
    }

    private byte[] decorateLootModifier(Path file) {
        try {
            String src = Files.readString(file, StandardCharsets.UTF_8);
            JsonObject obj = JsonParser.parseString(src).getAsJsonObject();

            JsonObject specialActive = new JsonObject();
            specialActive.addProperty("condition", "compatapi:special_active");
            specialActive.addProperty("owner", owner);
            specialActive.addProperty("id", specialId);

            if (module != null) {
                JsonObject moduleEnabled = new JsonObject();
                moduleEnabled.addProperty("condition", "compatapi:module_enabled");
                moduleEnabled.addProperty("owner", owner);
                moduleEnabled.addProperty("module", module);
                addCondition(obj, moduleEnabled);
            }

            if (targetModid != null) {
                JsonObject compatEnabled = new JsonObject();
                compatEnabled.addProperty("condition", "compatapi:compat_enabled");
                compatEnabled.addProperty("owner", owner);
                compatEnabled.addProperty("target", targetModid);
                addCondition(obj, compatEnabled);
            }

            // The special gate is appended last, so a file whose conditions were [c] ends with [c,
            // module, compat, special], with module and compat present only when set.
            addCondition(obj, specialActive);

            return new Gson().toJson(obj).getBytes(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any parse or shape failure, such as a top-level array, falls back to the unmodified
            // file bytes, and to an empty array if even reading fails; the resource is then served
            // without any added gates.
            try { return Files.readAllBytes(file); } catch (IOException e) { return new byte[0]; }
        }
    }

    private static void addCondition(JsonObject obj, JsonObject condition) {
        // A non-array conditions value, such as a single object, is wrapped into a new array with
        // the original first and the new condition after it.
        if (obj.has("conditions")) {
            JsonElement ce = obj.get("conditions");
            if (ce != null && ce.isJsonArray()) {
                ce.getAsJsonArray().add(condition);
            } else {
                JsonArray arr = new JsonArray();
                if (ce != null) arr.add(ce);
                arr.add(condition);
                obj.add("conditions", arr);
            }
        } else {
            JsonArray arr = new JsonArray();
            arr.add(condition);
            obj.add("conditions", arr);
        }
    }

    /**
     * Builds one id per loot modifier file under root's loot_modifiers folder, the only place an
     * entry resolves to. Example: "loot_modifiers/sub/b.json" gives "owner:sub/b", and a
     * global_loot_modifiers.json directly under that folder is skipped.
     */
    private static List<String> scanGlmIds(Path root, String ownerNs) {
        if (!Files.isDirectory(root)) return List.of();
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.walk(root)) {
            s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".json")).forEach(p -> {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.startsWith("loot_modifiers/")) return;
                String after = rel.substring("loot_modifiers/".length());
                if (after.equals("global_loot_modifiers.json")) return;
                if (after.endsWith(".json")) after = after.substring(0, after.length() - 5);
                if (after.isBlank()) return;
                out.add(ownerNs + ":" + after);
            });
        } catch (IOException | UncheckedIOException ignored) {}
        return out;
    }

    private static byte[] buildGlobalListBytes(List<String> entries) {
        JsonObject root = new JsonObject();
        root.addProperty("replace", false);
        JsonArray arr = new JsonArray();
        // The LinkedHashSet drops duplicate ids while keeping first-seen order, e.g. [a:x, a:x,
        // a:y] gives entries [a:x, a:y], written after replace false.
        new LinkedHashSet<>(entries).forEach(arr::add);
        root.add("entries", arr);
        return new Gson().toJson(root).getBytes(StandardCharsets.UTF_8);
    }
}
