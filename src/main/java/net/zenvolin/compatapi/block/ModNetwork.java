/*
 * Registers the client-to-server spawn block update payload, and on the server a global receiver
 * that hands each payload's position, entity id, entity NBT and replace flag to
 * UpdateSpawnBlockPacket.handle.
 */
package net.zenvolin.compatapi.block;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.zenvolin.compatapi.block.net.UpdateSpawnBlockPacket;
import net.zenvolin.compatapi.block.net.UpdateSpawnBlockPayload;

public class ModNetwork {
    public static void registerCommon() {
        // Only the client-to-server play direction is registered, using the payload's own type and
        // codec.
        PayloadTypeRegistry.playC2S().register(UpdateSpawnBlockPayload.TYPE, UpdateSpawnBlockPayload.STREAM_CODEC);
    }

    public static void registerServer() {
        // Fabric runs play payload receivers on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(UpdateSpawnBlockPayload.TYPE, (payload, context) ->
                UpdateSpawnBlockPacket.handle(context.player(), payload.pos(), payload.entityId(), payload.entityNBT(), payload.replaceBlock()));
    }
}
