// Stand-in for Minecraft 1.21.1 HeightLimitView (class_5539): a world's bottom y and height.
package net.minecraft;

public interface class_5539 {
    /** getHeight */
    int method_31605();
    /** getBottomY */
    int method_31607();
}
