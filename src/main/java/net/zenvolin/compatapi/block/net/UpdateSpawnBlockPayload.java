/*
 * Carries a spawn-block edit from client to server as a custom payload. A fixed type id is paired
 * with a stream codec that writes and reads the position and three strings in declaration order.
 */
package net.zenvolin.compatapi.block.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record UpdateSpawnBlockPayload(class_2338 pos, String entityId, String entityNBT, String replaceBlock) implements class_8710 {
    public static final class_8710.class_9154<UpdateSpawnBlockPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("compatapi", "update_spawn_block"));

    /**
     * Codec field order must match the record constructor. Strings are capped at 256 characters,
     * except entityNBT, which may be up to Short.MAX_VALUE (32767).
     */
    public static final class_9139<class_9129, UpdateSpawnBlockPayload> STREAM_CODEC =
            class_9139.method_56905(
                    class_2338.field_48404, UpdateSpawnBlockPayload::pos,
                    class_9135.method_56364(256), UpdateSpawnBlockPayload::entityId,
                    class_9135.method_56364(Short.MAX_VALUE), UpdateSpawnBlockPayload::entityNBT,
                    class_9135.method_56364(256), UpdateSpawnBlockPayload::replaceBlock,
                    UpdateSpawnBlockPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
