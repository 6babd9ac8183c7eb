// Stand-in for Minecraft's block registry: the vanilla blocks the mod uses, the mods' blocks, and a plain block for any other id.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private static final Map<String, Block> BY_ID = new HashMap<>();
    public static final Block AIR = byId("minecraft:air");
    public static final Block BEDROCK = byId("minecraft:bedrock");
    public static final Block DIRT = byId("minecraft:dirt");
    public static final Block GRASS_BLOCK = byId("minecraft:grass_block");
    public static final Block CRYING_OBSIDIAN = byId("minecraft:crying_obsidian");
    public static final Block FIRE = byId("minecraft:fire");

    private Blocks() {
    }

    public static <T extends Block> T register(String id, T block) {
        block.id = id;
        BY_ID.put(id, block);
        return block;
    }

    public static Block byId(String id) {
        Block block = BY_ID.get(id);
        return block != null ? block : register(id, new Block(BlockBehaviour.Properties.of()));
    }
}
