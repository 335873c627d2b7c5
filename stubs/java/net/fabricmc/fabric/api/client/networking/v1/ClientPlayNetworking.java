// Stand-in for Fabric API ClientPlayNetworking: send = encode through the registered codec, decode, hand to the server receiver (in-process).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    /**
     * Fabric sends over the connection; this instead decodes the encoded payload straight into
     * ServerPlayNetworking.receive on the calling thread.
     */
    public static void send(class_8710 payload) {
        if (!(class_310.method_1551().field_1724 instanceof class_3222 player)) throw new IllegalStateException("Cannot send packets when not in game!");
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479().comp_2242() + " is not registered for C2S play");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        ServerPlayNetworking.receive(player, codec.decode(buf));
    }
}
