// Stand-in for DataFixerUpper's com.mojang.serialization.Lifecycle: plain markers, carried but not acted on.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();
    public static Lifecycle stable() { return STABLE; }
}
