/*
 * Exposes the files under one directory, root, as resources of a single namespace, owner, and
 * answers only for the type class_3264.field_14190. Lookups and listings resolve the requested
 * path against root and return nothing for other types, other namespaces or paths that leave root.
 * A fixed pack.mcmeta is served from memory rather than from disk.
 */
package net.zenvolin.compatapi.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3255;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_7367;
import net.minecraft.class_9224;

class SubtreeDataPackResources extends class_3255 {

    /**
     * Same JSON shape as buildPackMcmetaBytes produces, with a fixed description; each supplier
     * call wraps the shared bytes in a new stream.
     */
    private static final byte[] PACK_META =
            "{\"pack\":{\"pack_format\":48,\"description\":\"Compat API\"}}"
                    .getBytes(StandardCharsets.UTF_8);

    private final Path root;
    private final String owner;

    /**
     * Every lookup and listing resolves against root, and only resources whose namespace equals
     * owner are served.
     */
    protected SubtreeDataPackResources(class_9224 id, String owner, Path root) {
        super(id);
        this.root = root;
        this.owner = owner;
    }

    @Override
    public class_7367<InputStream> method_14410(String... path) {
        // Only a single-element path exactly equal to "pack.mcmeta" is answered; any other
        // top-level request returns null.
        if (path.length == 1 && "pack.mcmeta".equals(path[0])) {
            return () -> new ByteArrayInputStream(PACK_META);
        }
        return null;
    }

    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 rl) {
        if (type != class_3264.field_14190) return null; // DATA
        if (!owner.equals(rl.method_12836())) return null;

        // Example: a path "recipes/a.json" resolves to root/recipes/a.json; a path whose ".."
        // segments normalise outside root fails startsWith and gives null.
        Path p = root.resolve(rl.method_12832()).normalize();
        if (!p.startsWith(root) || !Files.isRegularFile(p)) return null;
        // The file is opened only when the supplier is invoked, and each call opens a new stream.
        return () -> Files.newInputStream(p);
    }

    @Override
    public void method_14408(class_3264 type, String ns, String path, class_3262.class_7664 out) {
        if (type != class_3264.field_14190) return;
        if (!owner.equals(ns)) return;

        // A requested path that is missing or normalises outside root produces no entries.
        Path base = root.resolve(path).normalize();
        if (!base.startsWith(root) || !Files.exists(base)) return;

        try (Stream<Path> s = Files.walk(base)) {
            s.filter(Files::isRegularFile).forEach(p -> {
                // rel is taken from root, not from base, so the id keeps the requested prefix: for
                // path "recipes", root/recipes/x/a.json is reported as owner with
                // "recipes/x/a.json".
                String rel = root.relativize(p).toString().replace('\\', '/');
                class_2960 id = class_2960.method_60655(owner, rel);
                out.accept(id, () -> Files.newInputStream(p));
            });
        } catch (IOException ignored) {}
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        if (type != class_3264.field_14190) return Set.of();
        return Set.of(owner);
    }

    /**
     * Builds {"pack":{"pack_format":48,"description":...}} with Gson, so the description is
     * JSON-escaped.
     */
    static byte[] buildPackMcmetaBytes(String description) {
        JsonObject root = new JsonObject();
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", 48);
        pack.addProperty("description", description);
        root.add("pack", pack);

        return new Gson().toJson(root).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * There is nothing to close because streams are opened per supplier call rather than held by
     * the instance.
     */
    @Override
    public void close() {}
}
