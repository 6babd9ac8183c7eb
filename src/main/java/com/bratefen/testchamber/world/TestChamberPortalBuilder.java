/*
 * Detects, fills, re-checks and builds rectangular portals of the mod's portal block inside
 * crying-obsidian frames standing in a vertical plane along the X or Z axis. Sizes always refer to
 * the interior, with bottomLeft naming the lowest interior cell at the negative end; the frame
 * lies at offsets -1 and width or height, and its four corners are never checked. Lighting runs a
 * search over candidate rectangles and checks each with validate(), which allows an empty
 * interior. Existing portals are re-checked in one of two ways: by walking to their corner and
 * measuring, or by flood-filling the connected surface and taking its bounding box.
 */
package com.bratefen.testchamber.world;

import com.bratefen.testchamber.registry.TestChamberBlocks;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class TestChamberPortalBuilder {
	/**
	 * Limits apply to the interior without the frame; width runs along the portal axis.
	 */
	private static final int MIN_WIDTH = 2;
	private static final int MAX_WIDTH = 21;
	private static final int MIN_HEIGHT = 3;
	private static final int MAX_HEIGHT = 21;

	private TestChamberPortalBuilder() {
	}

	/** Attempts to find a crying-obsidian frame enclosing the given cell, then fills the interior with portal blocks. */
	public static boolean tryCreatePortal(Level level, BlockPos interiorPos, Direction.Axis preferredAxis) {
		// A null preferred axis skips straight to X and then Z. Whichever search succeeds first
		// has already placed the portal blocks.
		if (preferredAxis != null && tryCreatePortal(level, interiorPos, preferredAxis, true)) {
			return true;
		}
		return tryCreatePortal(level, interiorPos, Direction.Axis.X, true)
				|| tryCreatePortal(level, interiorPos, Direction.Axis.Z, true);
	}

	/** Returns true only if the portal containing the given block still fills a complete crying-obsidian frame. */
	public static boolean isPortalStillValid(LevelAccessor level, BlockPos portalPos, Direction.Axis axis) {
		// The rectangle is measured only along its bottom row and left column. validate() then
		// runs with an empty interior disallowed, so one missing portal block or frame block
		// anywhere fails the check.
		PortalRect rect = findExistingPortal(level, portalPos, axis);
		return rect != null && validate(level, rect.bottomLeft, rect.width, rect.height, axis, false);
	}

	/** Detects whether the connected portal area around a block has a surrounding crying-obsidian frame. */
        public static boolean hasValidFrameAroundConnectedPortal(LevelAccessor level, BlockPos portalPos, Direction.Axis axis) {
                // The start block need not be a portal, since the flood fill also seeds from its
                // four neighbours.
                Set<BlockPos> connected = collectConnectedPortalBlocks(level, portalPos, axis);
                if (connected.isEmpty()) {
                        return false;
                }
                int minHorizontal = Integer.MAX_VALUE;
                int maxHorizontal = Integer.MIN_VALUE;
                int minY = Integer.MAX_VALUE;
                int maxY = Integer.MIN_VALUE;
                for (BlockPos pos : connected) {
                        int horizontal = axis == Direction.Axis.X ? pos.getX() : pos.getZ();
                        minHorizontal = Math.min(minHorizontal, horizontal);
                        maxHorizontal = Math.max(maxHorizontal, horizontal);
                        minY = Math.min(minY, pos.getY());
                        maxY = Math.max(maxY, pos.getY());
                }
                // Example: on axis X, portal blocks spanning x 10 to 11 and y 64 to 66 give width
                // 2, height 3 and bottomLeft (10, 64, z of portalPos).
                int width = maxHorizontal - minHorizontal + 1, height = maxY - minY + 1;
                if (width < MIN_WIDTH || height < MIN_HEIGHT || width > MAX_WIDTH || height > MAX_HEIGHT) {
                        return false;
                }
                BlockPos bottomLeft = axis == Direction.Axis.X
                                ? new BlockPos(minHorizontal, minY, portalPos.getZ())
                                : new BlockPos(portalPos.getX(), minY, minHorizontal);
                // Interior cells may be air, fire or portal. A surface with holes therefore still
                // passes, as long as the frame around its bounding box is complete.
                return validate(level, bottomLeft, width, height, axis, true);
        }

        /** Builds a minimal crying-obsidian frame filled with portal blocks at the given position. */
        public static void createReturnPortal(Level level, BlockPos bottomLeft, Direction.Axis axis) {
                // The loops cover a 4 by 5 grid. Its 4 corners are cleared to air, 10 edge cells
                // become crying obsidian and the 2 by 3 interior gets portal blocks; whatever
                // stood there before is overwritten.
                int width = MIN_WIDTH, height = MIN_HEIGHT;
                Direction positive = positiveDirection(axis);
                for (int w = -1; w <= width; w++) {
                        for (int h = -1; h <= height; h++) {
                                BlockPos pos = bottomLeft.relative(positive, w).above(h);
                                boolean frame = w == -1 || w == width || h == -1 || h == height;
                                if (frame && isCorner(w, h, width, height)) {
                                        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                                } else {
                                        level.setBlockAndUpdate(pos, frame ? Blocks.CRYING_OBSIDIAN.defaultBlockState()
                                                        : TestChamberBlocks.TEST_CHAMBER_PORTAL.get().defaultBlockState().setValue(
                                                                        TestChamberPortalBlock.AXIS, axis));
                                }
                        }
                }
        }

        /** Collects the contiguous portal surface in the portal's plane. */
	public static Set<BlockPos> collectConnectedPortalBlocks(LevelAccessor level, BlockPos start, Direction.Axis axis) {
		Direction positive = positiveDirection(axis), negative = negativeDirection(axis);
		Set<BlockPos> result = new HashSet<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		// Seeding with the start's neighbours lets a search begin from a non-portal cell, such as
		// a position whose block was just removed.
		queue.add(start); queue.add(start.above()); queue.add(start.below()); queue.add(start.relative(positive)); queue.add(start.relative(negative));
		// Stops once 441 blocks (21 by 21) are collected, which bounds the work on very large
		// surfaces; cells still queued are then ignored.
		while (!queue.isEmpty() && result.size() < MAX_WIDTH * MAX_HEIGHT) {
			BlockPos current = queue.removeFirst();
			// Only the block type is checked, not its axis property. Visited cells are skipped, so
			// each block is added once even though the queue can hold duplicates.
			if (result.contains(current) || !isPortal(level.getBlockState(current))) {
				continue;
			}
			result.add(current.immutable());
			queue.add(current.above()); queue.add(current.below()); queue.add(current.relative(positive)); queue.add(current.relative(negative));
		}
		return result;
	}

	/** Collects the portal blocks connected to the neighbours of a removed block. */
	public static Set<BlockPos> collectPortalClusterAroundBreak(LevelAccessor level, BlockPos removedPos, Direction.Axis axis) {
		Direction positive = positiveDirection(axis), negative = negativeDirection(axis);
		Set<BlockPos> result = new HashSet<>();
		ArrayDeque<BlockPos> seeds = new ArrayDeque<>();
		// Each neighbour runs its own flood fill, so separate fragments left by the break are all
		// included. The 441-block cap applies to each fill, not to the union.
		seeds.add(removedPos.above()); seeds.add(removedPos.below()); seeds.add(removedPos.relative(positive)); seeds.add(removedPos.relative(negative));
		while (!seeds.isEmpty()) {
			result.addAll(collectConnectedPortalBlocks(level, seeds.removeFirst(), axis));
		}
		return result;
	}

	private static boolean tryCreatePortal(Level level, BlockPos interiorPos, Direction.Axis axis, boolean place) {
		Direction negative = negativeDirection(axis);
		// Tries smaller offsets first, then smaller widths and heights, and uses the first
		// rectangle that contains interiorPos and validates. Example: for a 2 by 3 interior
		// entered at its top-right cell, offset 0 fails because the rectangle reaches into the
		// frame. The match comes at xOffset 1, yOffset 2, width 2, height 3.
		for (int xOffset = 0; xOffset < MAX_WIDTH; xOffset++) {
			for (int yOffset = 0; yOffset < MAX_HEIGHT; yOffset++) {
				BlockPos bottomLeft = interiorPos.relative(negative, xOffset).below(yOffset);
                        for (int width = MIN_WIDTH; width <= MAX_WIDTH; width++) {
                                for (int height = MIN_HEIGHT; height <= MAX_HEIGHT; height++) {
					// contains() is a cheap filter that passes only when xOffset is below width
					// and yOffset below height. It runs before validate() reads any blocks.
					if (contains(bottomLeft, interiorPos, axis, width, height) && validate(level, bottomLeft, width, height, axis, true)) {
						// With place false the method only reports whether a frame exists.
						if (place) {
							fillPortal(level, bottomLeft, width, height, axis);
						}
						return true;
					}
				}
			}
			}
		}
		return false;
	}

        private static PortalRect findExistingPortal(LevelAccessor level, BlockPos portalPos, Direction.Axis axis) {
                Direction negative = negativeDirection(axis), positive = positiveDirection(axis);
                BlockPos bottomLeft = portalPos;
                // Walks down, then toward the negative side, to reach the bottom-left portal
                // block; the downward walk stops at the minimum build height. For a 2 by 3 portal
                // entered at its top-right block, this moves down two and across one.
                while (bottomLeft.getY() > level.getMinBuildHeight() && isPortal(level.getBlockState(bottomLeft.below()))) {
                        bottomLeft = bottomLeft.below();
                }
                while (isPortal(level.getBlockState(bottomLeft.relative(negative)))) {
                        bottomLeft = bottomLeft.relative(negative);
                }
                int width = 0, height = 0;
                // Width is counted along the bottom row and height up the left column, each capped
                // at 21. A result below 2 by 3 yields null.
                while (width < MAX_WIDTH && isPortal(level.getBlockState(bottomLeft.relative(positive, width)))) {
                        width++;
                }
                while (height < MAX_HEIGHT && isPortal(level.getBlockState(bottomLeft.above(height)))) {
                        height++;
                }
                return width >= MIN_WIDTH && height >= MIN_HEIGHT ? new PortalRect(bottomLeft, width, height) : null;
        }

        /**
         * Frame cells must be crying obsidian. Interior cells must be air, fire or portal when
         * allowEmptyInterior is true, and portal alone when it is false.
         */
        private static boolean validate(LevelAccessor level, BlockPos bottomLeft, int width, int height, Direction.Axis axis, boolean allowEmptyInterior) {
		Direction positive = positiveDirection(axis);
		for (int w = -1; w <= width; w++) {
			for (int h = -1; h <= height; h++) {
				BlockPos pos = bottomLeft.relative(positive, w).above(h);
				BlockState state = level.getBlockState(pos);
				boolean frame = w == -1 || w == width || h == -1 || h == height;
				if (frame && isCorner(w, h, width, height)) continue;
				if (frame) {
					if (!state.is(Blocks.CRYING_OBSIDIAN)) return false;
				} else {
					if (allowEmptyInterior) {
						if (!isReplaceableInterior(state)) return false;
					} else if (!isPortal(state)) return false;
				}
			}
		}
		return true;
	}

	private static void fillPortal(Level level, BlockPos bottomLeft, int width, int height, Direction.Axis axis) {
		Direction positive = positiveDirection(axis);
		BlockState portal = TestChamberBlocks.TEST_CHAMBER_PORTAL.get().defaultBlockState().setValue(TestChamberPortalBlock.AXIS, axis);
		for (int w = 0; w < width; w++) {
			for (int h = 0; h < height; h++) {
				level.setBlockAndUpdate(bottomLeft.relative(positive, w).above(h), portal);
			}
		}
	}

	private static boolean contains(BlockPos bottomLeft, BlockPos pos, Direction.Axis axis, int width, int height) {
		// Offsets are measured from bottomLeft along the plane axis and upward; the coordinate
		// across the plane is not compared.
		int horizontal = axis == Direction.Axis.X ? pos.getX() - bottomLeft.getX() : pos.getZ() - bottomLeft.getZ();
		int vertical = pos.getY() - bottomLeft.getY();
		return horizontal >= 0 && horizontal < width && vertical >= 0 && vertical < height;
	}

	private static boolean isReplaceableInterior(BlockState state) {
		// Accepting existing portal blocks lets a frame that is already filled validate again.
		return state.isAir() || state.is(Blocks.FIRE) || state.is(TestChamberBlocks.TEST_CHAMBER_PORTAL.get());
	}

	private static boolean isPortal(BlockState state) {
		return state.is(TestChamberBlocks.TEST_CHAMBER_PORTAL.get());
	}

	private static boolean isCorner(int w, int h, int width, int height) {
		return (w == -1 || w == width) && (h == -1 || h == height);
	}

	/**
	 * Any axis other than X, including Y, maps to south and north.
	 */
	private static Direction positiveDirection(Direction.Axis axis) {
		return axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
	}

	private static Direction negativeDirection(Direction.Axis axis) {
		return axis == Direction.Axis.X ? Direction.WEST : Direction.NORTH;
	}

	private record PortalRect(BlockPos bottomLeft, int width, int height) {
	}
}
