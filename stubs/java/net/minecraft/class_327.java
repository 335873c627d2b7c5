// Stand-in for Minecraft 1.21.1 TextRenderer (class_327): only handed to widgets; nothing is drawn.
package net.minecraft;

public class class_327 {}
