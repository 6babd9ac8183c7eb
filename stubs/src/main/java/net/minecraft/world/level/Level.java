// Stand-in for Minecraft's Level: a dimension's blocks (unset ones are air) and its game and day time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = new Random()::nextFloat;
    protected long gameTime;
    protected long dayTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        // Always false in this stub, as on a server level; the game's client levels answer true.
        return false;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Plays nothing in this stub; the game sends the sound to nearby players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public int getMinBuildHeight() {
        // Fixed at -64 here for every dimension, unlike the game, where the Nether's bottom is 0.
        return -64;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    // As in the game: the replaced state's onRemove runs, then each neighbour's updateShape, whose changed answer is set the same way.
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            BlockState neighborState = getBlockState(neighbor);
            BlockState updated = neighborState.updateShape(direction.getOpposite(), getBlockState(pos), this, neighbor, pos);
            if (!updated.equals(neighborState)) {
                setBlockAndUpdate(neighbor, updated);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
