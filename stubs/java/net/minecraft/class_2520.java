// Stand-in for Minecraft 1.21.1 NbtElement (class_2520): the common type of NBT values.
package net.minecraft;

public interface class_2520 {
    /** LONG_TYPE. */
    byte field_33254 = 4;

    /** getType: the NBT type id (1 byte .. 10 compound). */
    byte method_10711();
    /** copy. */
    class_2520 method_10707();
    /** asString: the SNBT text (a string element gives its raw value). */
    default String method_10714() { return toString(); }
}
