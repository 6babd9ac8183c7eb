// Stand-in for Minecraft's BlockBehaviour: the overridable block callbacks and the block Properties builder, whose settings do nothing here.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /**
     * Every setting below returns the builder without storing anything, so blocks here get no
     * collision, light or strength differences, unlike the game.
     */
    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        public Properties noCollission() {
            return this;
        }

        public Properties noOcclusion() {
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        public Properties noLootTable() {
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            return this;
        }
    }
}
