// Stand-in for Minecraft 1.21.1 SpawnReason (class_3730): the reason the mod spawns with.
package net.minecraft;

public enum class_3730 { field_16474 }
