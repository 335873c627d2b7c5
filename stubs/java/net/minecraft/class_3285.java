// Stand-in for Minecraft 1.21.1 ResourcePackProvider (class_3285): hands its pack profiles to the pack manager.
package net.minecraft;

import java.util.function.Consumer;

@FunctionalInterface
public interface class_3285 {
    /** register */
    void method_14453(Consumer<class_3288> profileAdder);
}
