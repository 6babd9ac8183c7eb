/*
 * Keeps the chamber records of all players in one map that the server persists as saved data of
 * the overworld. get(server) returns the stored instance, reading it through load() on first use.
 * Mutating methods call setDirty() so that save() writes the map back. Edits to a record obtained
 * from get(uuid) or all() are persisted only if something marks this data dirty.
 */
package com.bratefen.testchamber.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class TestChamberSavedData extends SavedData {
    private static final String DATA_NAME = "testchamber_player_states";
    private final Map<UUID, PlayerTestChamberState> states = new HashMap<>();

    public static TestChamberSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TestChamberSavedData::new, TestChamberSavedData::load),
                DATA_NAME
        );
    }

    /**
     * Marks dirty even when the record already exists, because later changes to the returned
     * object's public fields are not tracked any other way.
     */
    public PlayerTestChamberState getOrCreate(UUID uuid) {
        PlayerTestChamberState state = states.computeIfAbsent(uuid, PlayerTestChamberState::new);
        this.setDirty();
        return state;
    }

    /**
     * Returns null for an unknown UUID and, unlike getOrCreate, does not mark the data dirty.
     */
    public PlayerTestChamberState get(UUID uuid) {
        return states.get(uuid);
    }

    public boolean has(UUID uuid) {
        return states.containsKey(uuid);
    }

    /**
     * Keyed by the record's own uuid field, so this replaces any existing record for that player.
     */
    public void put(PlayerTestChamberState state) {
        states.put(state.uuid, state);
        this.setDirty();
    }

    public void remove(UUID uuid) {
        states.remove(uuid);
        this.setDirty();
    }

    /**
     * A live view of the map's values: it reflects later puts and removes, and iterating it marks
     * nothing dirty.
     */
    public Collection<PlayerTestChamberState> all() {
        return states.values();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // HashMap iteration order is unspecified, so the order of the saved list carries no
        // meaning.
        for (PlayerTestChamberState state : states.values()) {
            list.add(state.save());
        }
        tag.put("states", list);
        return tag;
    }

    private static TestChamberSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        TestChamberSavedData data = new TestChamberSavedData();
        ListTag list = tag.getList("states", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            PlayerTestChamberState state = PlayerTestChamberState.load(list.getCompound(i));
            // If the list holds two records with the same uuid, the later one replaces the
            // earlier.
            data.states.put(state.uuid, state);
        }
        return data;
    }
}
