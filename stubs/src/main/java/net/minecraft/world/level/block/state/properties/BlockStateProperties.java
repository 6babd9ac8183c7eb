// Stand-in for Minecraft's BlockStateProperties: the horizontal axis that portals use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = new EnumProperty<>("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);

    private BlockStateProperties() {
    }
}
