// Stand-in for Minecraft 1.21.1 ActionResult (class_1269): SUCCESS, CONSUME, PASS.
package net.minecraft;

public enum class_1269 {
    field_5812, field_21466, field_5811;

    /** success: SUCCESS (hand swings) when asked, else CONSUME. */
    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }
}
