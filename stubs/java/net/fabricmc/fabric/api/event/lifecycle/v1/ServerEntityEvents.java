// Stand-in for Fabric API ServerEntityEvents: entity load/unload in a server world.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    private ServerEntityEvents() {}

    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, ls -> (e, w) -> { for (Load l : ls) l.onLoad(e, w); });
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (e, w) -> { for (Unload l : ls) l.onUnload(e, w); });

    @FunctionalInterface public interface Load { void onLoad(class_1297 entity, class_3218 world); }
    @FunctionalInterface public interface Unload { void onUnload(class_1297 entity, class_3218 world); }
}
