// Stand-in for Minecraft's player Inventory: 36 slots, the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() {
        super(36);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    public ListTag save(ListTag list) {
        return saveSlots(list);
    }

    public void load(ListTag list) {
        loadSlots(list);
    }
}
