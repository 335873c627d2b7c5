// Stand-in for Minecraft 1.21.1 ScreenHandlerType (class_3917): a menu type, registered in class_7923.field_41187.
package net.minecraft;

public class class_3917<T extends class_1703> {}
