// Stand-in for Minecraft's SimpleContainer: fixed item slots, saved as a list of compounds with a Slot index.
package net.minecraft.world;

import java.util.Arrays;
import java.util.StringJoiner;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        clearContent();
    }

    /**
     * Fills only the first empty slot and returns a boolean; Minecraft's addItem merges with
     * matching stacks and returns what is left.
     */
    public boolean addItem(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    protected ListTag saveSlots(ListTag list) {
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].isEmpty()) {
                CompoundTag tag = items[slot].save();
                tag.putInt("Slot", slot);
                list.add(tag);
            }
        }
        return list;
    }

    protected void loadSlots(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            items[tag.getInt("Slot")] = ItemStack.parse(tag);
        }
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "[", "]");
        Arrays.stream(items).filter(stack -> !stack.isEmpty()).forEach(stack -> joiner.add(stack.toString()));
        return joiner.toString();
    }
}
