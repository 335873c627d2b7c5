// Stand-in for Minecraft 1.21.1 EntityHitResult (class_3966): only passed through AttackEntityCallback.
package net.minecraft;

public class class_3966 {}
