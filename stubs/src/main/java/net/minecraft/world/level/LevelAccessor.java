// Stand-in for Minecraft's LevelAccessor: block reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    BlockState getBlockState(BlockPos pos);

    int getMinBuildHeight();
}
