package net.zenvolin.compatapi.block.worldgen;

import net.zenvolin.compatapi.block.ModBlockEntities;
import net.zenvolin.compatapi.block.data.SpawnStructurePlacedData;
import net.zenvolin.compatapi.block.gui.SpawnStructureBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class SpawnStructureBlock extends BaseEntityBlock {
  public SpawnStructureBlock(BlockBehaviour.Properties props) {
    super(props);
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new SpawnStructureBlockEntity(pos, state);
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
      BlockHitResult hit) {
    if (!level.f_46443_) {
      BlockEntity be = level.m_7702_(pos);
      if (be instanceof SpawnStructureBlockEntity blockEntity) {
        NetworkHooks.openScreen((net.minecraft.server.level.ServerPlayer) player, blockEntity, pos);
      }
    }
    return InteractionResult.m_19078_(level.f_46443_);
  }

  @Override
  public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    super.m_6402_(level, pos, state, placer, stack);
    if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
      var data = SpawnStructurePlacedData.get(serverLevel);
      data.mark(pos);

      BlockEntity be = level.m_7702_(pos);
      if (be instanceof SpawnStructureBlockEntity sbe)
        sbe.m_6596_();
    }
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
      BlockEntityType<T> type) {
    if (level.f_46443_)
      return null;

    return type == ModBlockEntities.SPAWN_STRUCTURE.get()
        ? (lvl, pos, st, be) -> SpawnStructureBlockEntity.serverTick(lvl, pos, st, (SpawnStructureBlockEntity) be)
        : null;
  }

  @Override
  public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    if (!level.f_46443_ && oldState.m_60734_() != newState.m_60734_()) {
      if (level instanceof ServerLevel serverLevel) {
        var data = SpawnStructurePlacedData.get(serverLevel);
        data.unmark(pos);
      }
    }
    super.m_6810_(oldState, level, pos, newState, isMoving);
  }

  @Override
  public RenderShape m_7514_(BlockState state) {
    return RenderShape.MODEL;
  }
}
