// Stand-in for Minecraft 1.21.1 ChunkRandom (class_2919): the random a structure rolls with, over a base random.
package net.minecraft;

public class class_2919 implements class_5819 {
    private final class_5819 base;

    public class_2919(class_5819 base) { this.base = base; }

    public int method_43048(int bound) { return base.method_43048(bound); }
    public float method_43057() { return base.method_43057(); }
}
