// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

/**
 * Does not extend Vec3i, as Minecraft's BlockPos does, and has no mutable subclass.
 */
public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos relative(Direction direction, int distance) {
        return new BlockPos(x + direction.stepX * distance, y + direction.stepY * distance, z + direction.stepZ * distance);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos above(int distance) {
        return relative(Direction.UP, distance);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos below(int distance) {
        return relative(Direction.DOWN, distance);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos immutable() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
