// Stand-in for Minecraft 1.21.1 DirectoryResourcePack (class_3259): a pack served from a folder (<root>/data/<ns>/<path>).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class class_3259 extends class_3255 {
    private final Path root;

    public class_3259(class_9224 info, Path root) {
        super(info);
        this.root = root;
    }

    @Override
    public class_7367<InputStream> method_14410(String... segments) {
        // Segments are joined without the path checks the game's openRoot makes.
        return file(root.resolve(String.join("/", segments)));
    }

    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        return file(root.resolve(type.method_14413()).resolve(id.method_12836()).resolve(id.method_12832()));
    }

    private static class_7367<InputStream> file(Path p) {
        return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null;
    }

    @Override
    public void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer) {
        Path base = root.resolve(type.method_14413()).resolve(namespace);
        Path start = base.resolve(prefix);
        if (!Files.exists(start)) return;
        // An IOException while walking is dropped silently here, where the game logs it.
        try (Stream<Path> s = Files.walk(start)) {
            s.filter(Files::isRegularFile).sorted().forEach(p -> {
                // Files whose path is no valid id are skipped, as the game does.
                class_2960 id = class_2960.method_12829(namespace + ":" + base.relativize(p).toString().replace('\\', '/'));
                if (id != null) consumer.accept(id, () -> Files.newInputStream(p));
            });
        } catch (IOException ignored) {}
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        Path dir = root.resolve(type.method_14413());
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isDirectory).map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        } catch (IOException e) {
            return Set.of();
        }
    }

    @Override
    public void close() {}
}
