// Stand-in for Minecraft 1.21.1 ResourceType (class_3264): client assets or server data, and its folder.
package net.minecraft;

public enum class_3264 {
    field_14188("assets"),
    field_14190("data");

    private final String dir;

    class_3264(String dir) { this.dir = dir; }

    /** getDirectory */
    public String method_14413() { return dir; }
}
