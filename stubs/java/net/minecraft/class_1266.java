// Stand-in for Minecraft 1.21.1 LocalDifficulty (class_1266): passed to mob initialisation only.
package net.minecraft;

public class class_1266 {}
