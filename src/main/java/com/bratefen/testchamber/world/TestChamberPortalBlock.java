package com.bratefen.testchamber.world;

import com.bratefen.testchamber.service.TestChamberService;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Portal block inside a crying-obsidian frame. Walking in enters the chamber from outside and
 * leaves it from inside; the block disappears once its frame is no longer whole.
 */
public class TestChamberPortalBlock extends Block {
    /** The horizontal axis the portal plane runs along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public TestChamberPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /**
     * Portal blocks and frame blocks placed beside it are part of building a portal, so only
     * other neighbour changes trigger the check.
     */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (neighborState.is(this) || neighborState.is(Blocks.CRYING_OBSIDIAN)
                || TestChamberPortalBuilder.isPortalStillValid(level, pos, state.getValue(AXIS))) {
            return state;
        }
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * When a portal block goes and the frame around the rest is broken, the rest goes with it.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        Direction.Axis axis = state.getValue(AXIS);
        if (!newState.is(this) && !TestChamberPortalBuilder.hasValidFrameAroundConnectedPortal(level, pos, axis)) {
            for (BlockPos portalPos : TestChamberPortalBuilder.collectPortalClusterAroundBreak(level, pos, axis)) {
                level.removeBlock(portalPos, false);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(entity instanceof ServerPlayer player) || !TestChamberPortalBuilder.isPortalStillValid(level, pos, state.getValue(AXIS))) {
            return;
        }

        if (TestChamberService.isInTestChamber(player)) {
            TestChamberService.leave(player);
        } else {
            TestChamberService.enterFromPortal(player, pos, state.getValue(AXIS));
        }
    }
}
