// Stand-in for Minecraft 1.21.1 ResourcePack (class_3262): root files, resources by id, listing, namespaces.
package net.minecraft;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

public interface class_3262 extends AutoCloseable {
    /** openRoot: a file at the pack root, or null */
    class_7367<InputStream> method_14410(String... segments);

    /** open: a resource, or null */
    class_7367<InputStream> method_14405(class_3264 type, class_2960 id);

    /** findResources: every resource of the namespace under the path prefix */
    void method_14408(class_3264 type, String namespace, String prefix, class_7664 consumer);

    /** getNamespaces */
    Set<String> method_14406(class_3264 type);

    /** getInfo */
    class_9224 method_56926();

    /** getId */
    default String method_14409() { return method_56926().comp_2329(); }

    @Override
    void close();

    /** ResultConsumer */
    interface class_7664 extends BiConsumer<class_2960, class_7367<InputStream>> {
    }
}
