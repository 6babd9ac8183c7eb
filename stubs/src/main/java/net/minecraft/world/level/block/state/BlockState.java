// Stand-in for Minecraft's BlockState: a block with values for its state properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // A property the state lacks gives null in this stub, unlike the game, which throws.
        return property.getValueClass().cast(values.get(property));
    }

    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        block.onRemove(this, level, pos, newState, movedByPiston);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        block.entityInside(this, level, pos, entity);
    }

    @Override
    public boolean equals(Object other) {
        // States are compared by block and property values here; the game caches each state once
        // and compares by identity.
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[", "]").setEmptyValue("");
        values.forEach((property, value) -> joiner.add(property.getName() + "=" + value.toString().toLowerCase(Locale.ROOT)));
        return block.getId() + joiner;
    }
}
