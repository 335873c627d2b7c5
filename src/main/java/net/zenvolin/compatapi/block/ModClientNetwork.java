/*
 * Client-only helper, marked with Fabric's Environment annotation, that puts a block position and
 * three strings into an UpdateSpawnBlockPayload and sends it with ClientPlayNetworking.
 */
package net.zenvolin.compatapi.block;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.zenvolin.compatapi.block.net.UpdateSpawnBlockPayload;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class ModClientNetwork {

    /**
     * The arguments go unchanged, and in this order, to the payload constructor.
     */
    public static void sendUpdateSpawnBlock(class_2338 pos, String entityId, String entityNBT, String replaceBlock) {
        // 把参数丢进包，发给服务器
        ClientPlayNetworking.send(new UpdateSpawnBlockPayload(pos, entityId, entityNBT, replaceBlock));
    }
}
