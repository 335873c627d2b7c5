// Stand-in for Minecraft 1.21.1 StructureLiquidSettings (class_9822): only the value the mod passes.
package net.minecraft;

public enum class_9822 {
    field_52238
}
