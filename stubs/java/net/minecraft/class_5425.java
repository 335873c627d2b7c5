// Stand-in for Minecraft 1.21.1 ServerWorldAccess (class_5425): the world a mob is initialised in.
package net.minecraft;

public interface class_5425 extends class_4538 {}
