// Stand-in for Minecraft's Entity: identity, level, position and rotation.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final UUID uuid;
    private final String name;
    protected Level level;
    protected double x;
    protected double y;
    protected double z;
    protected float yRot;
    protected float xRot;
    public int tickCount;

    public Entity(UUID uuid, String name, Level level) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public HolderLookup.Provider registryAccess() {
        // Gives one empty provider shared by all entities; the game returns the level's registry
        // access.
        return REGISTRIES;
    }
}
