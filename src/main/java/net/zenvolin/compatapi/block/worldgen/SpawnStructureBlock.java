/*
 * Defines a placeable block whose positions are tracked in a per-level SpawnStructurePlacedData
 * record, each holding a SpawnStructureBlockEntity. All bookkeeping runs only when
 * level.field_9236 is false: placement marks the position, and replacement by a different block
 * unmarks it. Using the block hands its block entity to player.method_17355. A ticker forwards
 * each tick to SpawnStructureBlockEntity.serverTick.
 */
package net.zenvolin.compatapi.block.worldgen;

import com.mojang.serialization.MapCodec;

import net.zenvolin.compatapi.block.ModBlockEntities;
import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public class SpawnStructureBlock extends class_2237 {
  /**
   * Built from the props constructor and handed back by method_53969.
   */
  public static final MapCodec<SpawnStructureBlock> CODEC = method_54094(SpawnStructureBlock::new);

  public SpawnStructureBlock(class_4970.class_2251 props) {
    super(props);
  }

  @Override
  protected MapCodec<? extends class_2237> method_53969() {
    return CODEC;
  }

  @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new SpawnStructureBlockEntity(pos, state);
  }

  @Override
  protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
      class_3965 hit) {
    if (!level.field_9236) {
      class_2586 be = level.method_8321(pos);
      if (be instanceof SpawnStructureBlockEntity blockEntity) {
        player.method_17355(blockEntity);
      }
    }
    // Both sides return a result; the side where field_9236 is true passes true here.
    return class_1269.method_29236(level.field_9236);
  }

  @Override
  public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    super.method_9567(level, pos, state, placer, stack);
    // SpawnStructurePlacedData.get needs a class_3218, so other level types are skipped without
    // marking.
    if (!level.field_9236 && level instanceof class_3218 serverLevel) {
      var data = SpawnStructurePlacedData.get(serverLevel);
      data.mark(pos);

      class_2586 be = level.method_8321(pos);
      // Called on the block entity right after the position is recorded.
      if (be instanceof SpawnStructureBlockEntity sbe)
        sbe.method_5431();
    }
  }

  @Override
  public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
      class_2591<T> type) {
    // Returning null gives this side no ticker at all.
    if (level.field_9236)
      return null;

    // Comparing against SPAWN_STRUCTURE is what makes the cast inside the lambda hold.
    return type == ModBlockEntities.SPAWN_STRUCTURE
        ? (lvl, pos, st, be) -> SpawnStructureBlockEntity.serverTick(lvl, pos, st, (SpawnStructureBlockEntity) be)
        : null;
  }

  @Override
  protected void method_9536(class_2680 oldState, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
    // A state change that keeps the same block leaves the mark in place. Only swapping to a
    // different block unmarks the position.
    if (!level.field_9236 && oldState.method_26204() != newState.method_26204()) {
      if (level instanceof class_3218 serverLevel) {
        var data = SpawnStructurePlacedData.get(serverLevel);
        data.unmark(pos);
      }
    }
    super.method_9536(oldState, level, pos, newState, isMoving);
  }

  @Override
  protected class_2464 method_9604(class_2680 state) {
    return class_2464.field_11458;
  }
}
