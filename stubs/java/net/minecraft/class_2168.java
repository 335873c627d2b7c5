// Stand-in for Minecraft 1.21.1 ServerCommandSource (class_2168): the command source type of the server dispatcher.
package net.minecraft;

public class class_2168 {}
