// Stand-in for Minecraft's MobSpawnType: the reasons a mob is spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, PATROL, REINFORCEMENT, TRIGGERED, EVENT, SPAWN_EGG, COMMAND
}
