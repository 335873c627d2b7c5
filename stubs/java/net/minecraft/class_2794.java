// Stand-in for Minecraft 1.21.1 ChunkGenerator (class_2794): only the generation height range (the overworld's).
package net.minecraft;

public class class_2794 {
    /** getMinimumY */
    public int method_33730() { return -64; }
    /** getWorldHeight */
    public int method_12104() { return 384; }
}
