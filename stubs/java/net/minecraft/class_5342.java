// Stand-in for Minecraft 1.21.1 LootConditionType (class_5342): the map codec of one loot condition kind.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public record class_5342(MapCodec<? extends class_5341> comp_1878) {}
