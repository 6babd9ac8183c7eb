// Stand-in for Minecraft's CompoundTag: named values (numbers, strings, UUIDs as int arrays, lists, compounds).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.copy() : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /**
     * Returns nothing; Minecraft's put returns the tag the key held before, or null.
     */
    public void put(String key, Tag value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    private Number number(String key) {
        return tags.get(key) instanceof Number number ? number : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public UUID getUUID(String key) {
        int[] ints = (int[]) tags.get(key);
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && list.stream().allMatch(tag -> tag.getId() == type) ? list : new ListTag();
    }
}
