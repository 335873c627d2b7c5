package net.zenvolin.compatapi.block;

import net.zenvolin.compatapi.block.net.UpdateSpawnBlockPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL = "compatapi_network";
    public static SimpleChannel CHANNEL;

    public static void register() {
        if (CHANNEL != null) return;

        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("compatapi", "main"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        int id = 0;
        CHANNEL.messageBuilder(UpdateSpawnBlockPacket.class, id++)
                .encoder(UpdateSpawnBlockPacket::encode)
                .decoder(UpdateSpawnBlockPacket::decode)
                .consumerMainThread(UpdateSpawnBlockPacket::handle)
                .add();
    }
}
