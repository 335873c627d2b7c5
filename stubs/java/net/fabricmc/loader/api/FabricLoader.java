// Stand-in for Fabric Loader's FabricLoader: the mods the stand-in host found and the game's config dir.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.fabricmc.loader.api.metadata.ModDependency;
import net.fabricmc.loader.api.metadata.ModMetadata;

public interface FabricLoader {
    static FabricLoader getInstance() { return Host.INSTANCE; }

    boolean isModLoaded(String id);

    Path getGameDir();

    Path getConfigDir();

    Collection<ModContainer> getAllMods();

    Optional<ModContainer> getModContainer(String id);

    /** A mod: its root (a folder, or a jar's root) and its fabric.mod.json. */
    record Mod(Path root, JsonObject json) implements ModContainer, ModMetadata {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return json.get("id").getAsString(); }
        @Override public Collection<ModDependency> getDependencies() {
            List<ModDependency> deps = new ArrayList<>();
            // Only the keys of "depends" become dependencies here, while Fabric Loader also
            // returns recommends, suggests, conflicts and breaks entries, each with its kind and
            // version ranges.
            if (json.has("depends")) for (String id : json.getAsJsonObject("depends").keySet()) deps.add(() -> id);
            return deps;
        }
        @Override public Optional<Path> findPath(String file) {
            Path p = root.resolve(file);
            return Files.exists(p) ? Optional.of(p) : Optional.empty();
        }
        /** The strings listed under a key ("mixins") or an entrypoint ("entrypoints"."main"). */
        public List<String> list(String key, String entry) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(key);
            if (e != null && entry != null) e = e.getAsJsonObject().get(entry);
            if (e != null) for (JsonElement x : e.getAsJsonArray())
                out.add(x.isJsonObject() ? x.getAsJsonObject().get(x.getAsJsonObject().has("value") ? "value" : "config").getAsString() : x.getAsString());
            return out;
        }
    }

    /** The state the stand-in host fills: mods are classpath roots with a fabric.mod.json, then gameDir/mods entries. */
    final class Host implements FabricLoader {
        public static final Host INSTANCE = new Host();
        private static final Set<String> BUILTIN = Set.of("minecraft", "java", "fabricloader");
        private static final Map<Path, FileSystem> JARS = new HashMap<>();
        public final List<Mod> mods = new ArrayList<>();
        private Path gameDir = Path.of("").toAbsolutePath();

        public synchronized List<Mod> load(Path dir) throws IOException {
            gameDir = dir.toAbsolutePath().normalize();
            mods.clear();
            try {
                for (URL u : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json")))
                    add(u.getProtocol().equals("jar") ? root(Path.of(new URL(u.getPath().substring(0, u.getPath().indexOf("!/"))).toURI()))
                            : Path.of(u.toURI()).getParent());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            Path modsDir = gameDir.resolve("mods");
            if (Files.isDirectory(modsDir)) try (Stream<Path> s = Files.list(modsDir)) {
                for (Path p : s.sorted().toList()) if (Files.isDirectory(p) || p.toString().endsWith(".jar")) add(Files.isDirectory(p) ? p : root(p));
            }
            return mods;
        }

        private void add(Path root) throws IOException {
            Path json = root.resolve("fabric.mod.json");
            if (!Files.isRegularFile(json)) return;
            Mod m = new Mod(root, JsonParser.parseString(Files.readString(json)).getAsJsonObject());
            if (!isModLoaded(m.getId())) mods.add(m);
        }

        private static Path root(Path jar) throws IOException {
            FileSystem fs = JARS.get(jar);
            if (fs == null) JARS.put(jar, fs = FileSystems.newFileSystem(jar));
            return fs.getPath("/");
        }

        /**
         * The built-in ids count as loaded here but have no container and are left out of
         * getAllMods, unlike Fabric Loader, which lists minecraft, java and fabricloader among its
         * mods.
         */
        @Override public boolean isModLoaded(String id) { return BUILTIN.contains(id) || getModContainer(id).isPresent(); }
        @Override public Path getGameDir() { return gameDir; }
        @Override public Path getConfigDir() { return gameDir.resolve("config"); }
        @Override public Collection<ModContainer> getAllMods() { return List.copyOf(mods); }
        @Override public Optional<ModContainer> getModContainer(String id) {
            return mods.stream().filter(m -> m.getId().equals(id)).findFirst().map(m -> m);
        }
    }
}
