// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: a plain object the command registration event passes around.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
