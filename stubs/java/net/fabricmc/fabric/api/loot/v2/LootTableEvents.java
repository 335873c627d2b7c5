// Stand-in for Fabric API loot v2 LootTableEvents: MODIFY, fired for each loot table while it loads.
package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_52;
import net.minecraft.class_5321;

public final class LootTableEvents {
    private LootTableEvents() {}

    public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class, ls -> (k, b, src) -> { for (Modify l : ls) l.modifyLootTable(k, b, src); });

    @FunctionalInterface public interface Modify { void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source); }
}
