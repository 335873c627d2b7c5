// Stand-in for Fabric API ServerWorldEvents: server world load/unload events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {
    private ServerWorldEvents() {}

    public static final Event<Load> LOAD = EventFactory.createArrayBacked(Load.class, ls -> (s, w) -> { for (Load l : ls) l.onWorldLoad(s, w); });
    public static final Event<Unload> UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (s, w) -> { for (Unload l : ls) l.onWorldUnload(s, w); });

    @FunctionalInterface public interface Load { void onWorldLoad(MinecraftServer server, class_3218 world); }
    @FunctionalInterface public interface Unload { void onWorldUnload(MinecraftServer server, class_3218 world); }
}
