// Stand-in for Fabric API PacketSender: only passed along by ServerPlayConnectionEvents here.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
