// Stand-in for Minecraft 1.21.1 DataFixTypes (class_4284): the type the mod names for its saved state.
package net.minecraft;

public enum class_4284 { field_19212 }
