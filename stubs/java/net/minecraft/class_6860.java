// Stand-in for Minecraft 1.21.1 LifecycledResourceManager (class_6860): a resource manager that closes its packs.
package net.minecraft;

public interface class_6860 extends class_3300, AutoCloseable {
    @Override
    void close();
}
