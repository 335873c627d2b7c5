// Stand-in for Minecraft 1.21.1 StructurePoolAliasLookup (class_8891): only the empty lookup.
package net.minecraft;

public interface class_8891 {
    class_8891 field_46826 = new class_8891() {};
}
