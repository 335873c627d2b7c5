/*
 * Keeps a per-level saved set of block positions marked as manually placed, each held as the long
 * from m_121878_. get passes load, the constructor and a fixed key to m_164861_. load rebuilds the
 * set from the ManualPlaced list, and m_7176_ writes it back as LongTags. mark and unmark call
 * m_77762_ only when the set actually changes, so repeated marks or unmarks of absent positions
 * cost nothing.
 */
package net.zenvolin.compatapi.block.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SpawnStructurePlacedData extends SavedData {
    private final Set<Long> manualPlaced = new HashSet<>();

    public static SpawnStructurePlacedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                SpawnStructurePlacedData::load,
                SpawnStructurePlacedData::new,
                "compatapi_spawn_structure_placed"
        );
    }

    public static SpawnStructurePlacedData load(CompoundTag tag) {
        SpawnStructurePlacedData data = new SpawnStructurePlacedData();
        ListTag list = tag.m_128437_("ManualPlaced", 4);
        for (int i = 0; i < list.size(); i++) {
            // Each element is cast to LongTag. Order in the list is irrelevant and repeated values
            // collapse into one set entry.
            data.manualPlaced.add(((LongTag) list.get(i)).m_7046_());
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (long pos : manualPlaced) {
            list.add(LongTag.m_128882_(pos));
        }
        tag.m_128365_("ManualPlaced", list);
        return tag;
    }

    public void mark(BlockPos pos) {
        if (manualPlaced.add(pos.m_121878_())) {
            this.m_77762_();
        }
    }

    public void unmark(BlockPos pos) {
        if (manualPlaced.remove(pos.m_121878_())) {
            this.m_77762_();
        }
    }

    public boolean isMarked(BlockPos pos) {
        return manualPlaced.contains(pos.m_121878_());
    }
}
