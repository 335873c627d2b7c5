/*
 * Connects Fabric server-side events to CompatAutoEventBus by registering one listener per event
 * that calls fireNamed with a fixed method name and a fixed argument order. A subscriber method
 * receives an event only if its name and its parameter list match those arguments. init has to run
 * before the events fire. Callbacks that must return a result return a constant value, so
 * subscribers can observe but cannot cancel or change the outcome. Several callbacks forward only
 * some of the event's arguments.
 */
package net.zenvolin.compatapi.autoevent;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_3222;

public final class CompatEventBridges {
    private CompatEventBridges() {}

    /**
     * Set before any listener is added, so a second init call registers nothing; it is never
     * reset.
     */
    private static boolean INIT = false;

    public static void init() {
        if (INIT) return;
        INIT = true;

        // The argument order here fixes the signature a subscriber needs, for example
        // onServerStarting with one parameter whose type accepts the server object.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> CompatAutoEventBus.fireNamed("onServerStarting", server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> CompatAutoEventBus.fireNamed("onServerStarted", server));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> CompatAutoEventBus.fireNamed("onServerStopping", server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CompatAutoEventBus.fireNamed("onServerStopped", server));

        ServerLifecycleEvents.START_DATA_PACK_RELOAD.register((server, manager) ->
                CompatAutoEventBus.fireNamed("onDatapackReloadStart", server, manager));
        // success arrives boxed, so a three-parameter onDatapackReloadEnd may declare boolean or
        // Boolean last.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) ->
                CompatAutoEventBus.fireNamed("onDatapackReloadEnd", server, manager, success));

        // Tick events fire on every tick, and each fire walks the whole subscriber list, so the
        // cost grows with the number of registered methods.
        ServerTickEvents.START_SERVER_TICK.register(server -> CompatAutoEventBus.fireNamed("onStartServerTick", server));
        ServerTickEvents.END_SERVER_TICK.register(server -> CompatAutoEventBus.fireNamed("onEndServerTick", server));
        ServerTickEvents.START_WORLD_TICK.register(world -> CompatAutoEventBus.fireNamed("onStartWorldTick", world));
        ServerTickEvents.END_WORLD_TICK.register(world -> CompatAutoEventBus.fireNamed("onEndWorldTick", world));

        ServerWorldEvents.LOAD.register((server, world) -> CompatAutoEventBus.fireNamed("onWorldLoad", server, world));
        ServerWorldEvents.UNLOAD.register((server, world) -> CompatAutoEventBus.fireNamed("onWorldUnload", server, world));

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> CompatAutoEventBus.fireNamed("onEntityLoad", entity, world));
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> CompatAutoEventBus.fireNamed("onEntityUnload", entity, world));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Only the result of handler.method_32311() is forwarded; sender and server are not
            // passed on.
            class_3222 player = handler.method_32311();
            CompatAutoEventBus.fireNamed("onLogin", player);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            CompatAutoEventBus.fireNamed("onLogout", player);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CompatAutoEventBus.fireNamed("onRegisterCommands", dispatcher, registryAccess, environment));

        LootTableEvents.MODIFY.register((key, builder, source) ->
                CompatAutoEventBus.fireNamed("onLootTableModify", key, builder, source));

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            CompatAutoEventBus.fireNamed("onUseBlock", player, world, hand, hitResult);
            // Returned no matter what subscribers did, because fireNamed returns nothing that
            // could feed back.
            return class_1269.field_5811; // PASS
        });

        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // direction is not forwarded, so onAttackBlock takes four parameters.
            CompatAutoEventBus.fireNamed("onAttackBlock", player, world, hand, pos);
            return class_1269.field_5811; // PASS
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // hitResult is not forwarded, so onAttackEntity takes four parameters.
            CompatAutoEventBus.fireNamed("onAttackEntity", player, world, hand, entity);
            return class_1269.field_5811; // PASS
        });

        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Always returns true, so this listener never stops a break; state and blockEntity are
            // not forwarded.
            CompatAutoEventBus.fireNamed("onBlockBreakBefore", world, player, pos);
            return true;
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) ->
                CompatAutoEventBus.fireNamed("onBlockBreakAfter", world, player, pos));
    }
}
