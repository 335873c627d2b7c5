// Stand-in for Minecraft 1.21.1 LootContextType (class_176): names the kind of a loot roll (no parameter checks).
package net.minecraft;

public class class_176 {
    private final String name;

    class_176(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
