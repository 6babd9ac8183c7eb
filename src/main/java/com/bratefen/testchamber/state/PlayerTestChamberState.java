/*
 * Holds one player's chamber record, keyed by UUID, and converts it to and from an NBT compound.
 * save() writes each field under a fixed key and load() reads the same keys back. A key renamed in
 * only one of the two methods makes that field silently read as its default.
 */
package com.bratefen.testchamber.state;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class PlayerTestChamberState {
    public UUID uuid;
    public boolean inTestChamber;

    public ResourceKey<Level> originalDimension = Level.OVERWORLD;
    public double originalX;
    public double originalY;
    public double originalZ;
    public float originalYaw;
    public float originalPitch;
    public GameType originalGameMode = GameType.SURVIVAL;
    /**
     * save() calls copy() on this field and the four other NBT fields below. They start empty
     * rather than null and must stay non-null, since save() would otherwise throw.
     */
    public ListTag originalInventory = new ListTag();
    public ListTag originalEnderChest = new ListTag();
    public CompoundTag originalVitals = new CompoundTag();

    public ListTag testInventory = new ListTag();
    public ListTag testEnderChest = new ListTag();
    public long timestamp;

    public PlayerTestChamberState(UUID uuid) {
        this.uuid = uuid;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("uuid", uuid);
        tag.putBoolean("inTestChamber", inTestChamber);
        // The dimension is stored as its registry location string, and load() rebuilds a key in
        // the dimension registry from it.
        tag.putString("originalDimension", originalDimension.location().toString());
        tag.putDouble("originalX", originalX);
        tag.putDouble("originalY", originalY);
        tag.putDouble("originalZ", originalZ);
        tag.putFloat("originalYaw", originalYaw);
        tag.putFloat("originalPitch", originalPitch);
        // Stored by name; load() falls back to SURVIVAL when the stored name is not recognised,
        // instead of failing.
        tag.putString("originalGameMode", originalGameMode.getName());
        // Copies keep the written tag independent of this object, so later edits to the state's
        // lists do not alter a tag already handed to the save system.
        tag.put("originalInventory", originalInventory.copy());
        tag.put("originalEnderChest", originalEnderChest.copy());
        tag.put("originalVitals", originalVitals.copy());
        tag.put("testInventory", testInventory.copy());
        tag.put("testEnderChest", testEnderChest.copy());
        tag.putLong("timestamp", timestamp);
        return tag;
    }

    /**
     * Scalar fields whose keys are missing read as zero or false, which are the defaults returned
     * by the CompoundTag getters.
     */
    public static PlayerTestChamberState load(CompoundTag tag) {
        PlayerTestChamberState state = new PlayerTestChamberState(tag.getUUID("uuid"));
        state.inTestChamber = tag.getBoolean("inTestChamber");
        ResourceLocation dim = ResourceLocation.parse(tag.getString("originalDimension"));
        state.originalDimension = ResourceKey.create(Registries.DIMENSION, dim);
        state.originalX = tag.getDouble("originalX");
        state.originalY = tag.getDouble("originalY");
        state.originalZ = tag.getDouble("originalZ");
        state.originalYaw = tag.getFloat("originalYaw");
        state.originalPitch = tag.getFloat("originalPitch");
        state.originalGameMode = GameType.byName(tag.getString("originalGameMode"), GameType.SURVIVAL);
        // A missing key, or a list of another type, reads as an empty list.
        state.originalInventory = tag.getList("originalInventory", Tag.TAG_COMPOUND).copy();
        state.originalEnderChest = tag.getList("originalEnderChest", Tag.TAG_COMPOUND).copy();
        // A missing vitals key likewise reads as an empty compound.
        state.originalVitals = tag.getCompound("originalVitals").copy();
        state.testInventory = tag.getList("testInventory", Tag.TAG_COMPOUND).copy();
        state.testEnderChest = tag.getList("testEnderChest", Tag.TAG_COMPOUND).copy();
        state.timestamp = tag.getLong("timestamp");
        return state;
    }
}
