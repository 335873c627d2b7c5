// Stand-in for Minecraft 1.21.1 MinecraftClient (class_310): the in-process client's options, current screen and player.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    /** The client's player; in-process this is the server player the stand-in host opened a screen for (the game's type is ClientPlayerEntity). */
    public class_1657 field_1724;

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** setScreen: sets and initialises it at a 427x240 scaled window (1280x720 at GUI scale 3). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }
}
