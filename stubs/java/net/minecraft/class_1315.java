// Stand-in for Minecraft 1.21.1 EntityData (class_1315): group data passed through mob initialisation.
package net.minecraft;

public interface class_1315 {}
