// Stand-in for Minecraft 1.21.1 PersistentState (class_18) and its Type (class_8645): world data saved by id.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty: the game saves dirty states with the world; nothing is saved to disk here. */
    public void method_80() {}

    public record class_8645<T extends class_18>(Supplier<T> comp_1590,
            BiFunction<class_2487, class_7225.class_7874, T> comp_1591, class_4284 comp_1592) {}
}
