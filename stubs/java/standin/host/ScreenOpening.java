// Stand-in host part: what Fabric and the game do when the server opens an extended menu, done in-process.
package standin.host;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3929;
import net.minecraft.class_437;
import net.minecraft.class_9129;

public final class ScreenOpening {
    private ScreenOpening() {}

    /** Called by class_3222.method_17355 with the server menu from createMenu: opening data through the type's codec, client menu, screen set on the client. */
    public static void open(class_3222 player, class_3908 factory, class_1703 serverMenu) {
        // a dedicated server (no client entrypoints, so no screen bound to the menu type) has no client to show it on
        if (class_3929.method_17540(serverMenu.method_17358()) == null) return;
        class_310 client = class_310.method_1551();
        client.field_1724 = player;
        Object data = ((ExtendedScreenHandlerFactory<?>) factory).getScreenOpeningData(player);
        client.method_1507(screen((ExtendedScreenHandlerType<?, ?>) serverMenu.method_17358(), serverMenu.field_7763, player.method_31548(), data, factory.method_5476()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_1703, D> class_437 screen(ExtendedScreenHandlerType<T, D> type, int syncId, class_1661 inv, Object data, class_2561 title) {
        class_9129 buf = new class_9129();
        type.getPacketCodec().encode(buf, (D) data);
        T menu = type.create(syncId, inv, type.getPacketCodec().decode(buf));
        return class_3929.method_17540(type).create(menu, inv, title);
    }
}
