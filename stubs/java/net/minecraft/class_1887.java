// Stand-in for Minecraft 1.21.1 Enchantment (class_1887): a value of the enchantment registry (levels live on stacks).
package net.minecraft;

public final class class_1887 {}
