// Stand-in for Minecraft 1.21.1 VersionedIdentifier (class_9226): only named as ResourcePackInfo's known-pack type.
package net.minecraft;

public final class class_9226 {
    private class_9226() {}
}
