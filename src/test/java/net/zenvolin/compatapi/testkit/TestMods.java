package net.zenvolin.compatapi.testkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import standin.host.Launcher;

/** Fresh game dirs and mods in their mods/ folder: TestMods.mod(dir, "ownera").classes(...).data(path, json).build() (then the stand-in FabricLoader sees it). */
public final class TestMods {
    private final Path root;
    private boolean depends = true;

    private TestMods(Path root) {
        this.root = root;
    }

    /** A fresh game dir, which the stand-in FabricLoader then uses (config dir, mods). */
    public static Path dir() throws IOException {
        Path dir = Files.createTempDirectory("game");
        Launcher.game(dir);
        return dir;
    }

    public static TestMods mod(Path gameDir, String id) throws IOException {
        TestMods m = new TestMods(gameDir.resolve("mods").resolve(id));
        Files.createDirectories(m.root);
        return m;
    }

    /** Copies compiled classes from the classpath into the mod under their package path. */
    public TestMods classes(String... names) throws IOException {
        for (String n : names) {
            String path = n.replace('.', '/') + ".class";
            Path to = root.resolve(path);
            Files.createDirectories(to.getParent());
            try (InputStream in = TestMods.class.getClassLoader().getResourceAsStream(path)) {
                Files.copy(in, to);
            }
        }
        return this;
    }

    /** Writes data/&lt;path&gt; into the mod. */
    public TestMods data(String path, String text) throws IOException {
        Path to = root.resolve("data").resolve(path);
        Files.createDirectories(to.getParent());
        Files.writeString(to, text);
        return this;
    }

    public TestMods noDependency() {
        depends = false;
        return this;
    }

    public Path build() throws IOException {
        String id = root.getFileName().toString();
        Files.writeString(root.resolve("fabric.mod.json"), "{\"schemaVersion\":1,\"id\":\"" + id + "\",\"version\":\"1.0.0\""
                + (depends ? ",\"depends\":{\"compatapi\":\"*\"}" : "") + "}");
        Launcher.game(root.getParent().getParent());
        return root;
    }
}
