// Stand-in for Minecraft 1.21.1 WorldView (class_4538): read access to a world's blocks.
package net.minecraft;

public interface class_4538 extends class_5539 {
    class_2680 method_8320(class_2338 pos);

    class_2586 method_8321(class_2338 pos);
}
