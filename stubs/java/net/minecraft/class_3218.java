// Stand-in for Minecraft 1.21.1 ServerWorld (class_3218): a server world with entities, saved states and a tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_26 states = new class_26();

    public class_3218(MinecraftServer server) {
        super(false, server.method_30611());
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }

    /** toServerWorld. */
    @Override public class_3218 method_8410() { return this; }

    public class_26 method_17983() { return states; }

    public Iterable<class_1297> method_27909() { return entities; }

    /** spawnEntity: adds the entity, then Fabric's ENTITY_LOAD fires. */
    @Override
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        // Always true here; the game can refuse an entity, such as one whose UUID is already
        // loaded.
        return true;
    }

    /** tick: START_WORLD_TICK, each block entity's ticker from its block, END_WORLD_TICK. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // Only block entities tick and shouldKeepTicking is unused; the game also ticks entities,
        // time and weather.
        ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(this);
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (!be.method_11015() && be.method_11010().method_26204() instanceof class_2237 block) tick(block, be.method_11017(), be);
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tick(class_2237 block, class_2591<T> type, class_2586 be) {
        class_5558<T> ticker = block.method_31645(this, be.method_11010(), type);
        if (ticker != null) ticker.tick(this, be.method_11016(), be.method_11010(), (T) be);
    }
}
