// Stand-in for Minecraft 1.21.1 StructurePlacementData (class_3492): placement settings (none are read).
package net.minecraft;

public class class_3492 {
}
