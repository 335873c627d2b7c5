// Stand-in for Minecraft 1.21.1 ServerPlayerEntity (class_3222): a player in a server world that opens menus.
package net.minecraft;

import java.util.OptionalInt;
import standin.host.ScreenOpening;

public class class_3222 extends class_1657 {
    private int syncId;

    public class_3222(class_3218 world) { super(world); }

    /** openHandledScreen: the server menu from createMenu, handed to the host (which sends Fabric's opening data). */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        syncId = syncId % 100 + 1;
        class_1703 menu = factory.createMenu(syncId, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        ScreenOpening.open(this, factory, menu);
        return OptionalInt.of(syncId);
    }
}
