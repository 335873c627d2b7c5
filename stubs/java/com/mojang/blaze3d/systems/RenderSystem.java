// Stand-in for Blaze3D's com.mojang.blaze3d.systems.RenderSystem: no rendering here, so the blend switches do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    private RenderSystem() {}
}
