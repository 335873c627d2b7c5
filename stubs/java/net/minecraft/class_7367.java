// Stand-in for Minecraft 1.21.1 InputSupplier (class_7367): opens a stream on demand.
package net.minecraft;

import java.io.IOException;

@FunctionalInterface
public interface class_7367<T> {
    T get() throws IOException;
}
