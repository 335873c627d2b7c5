// Stand-in for Fabric API loot v2 LootTableSource: where a loading loot table came from.
package net.fabricmc.fabric.api.loot.v2;

public enum LootTableSource { VANILLA, MOD, DATA_PACK, REPLACED }
