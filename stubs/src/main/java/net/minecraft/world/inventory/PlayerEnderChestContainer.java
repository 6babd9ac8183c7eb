// Stand-in for Minecraft's PlayerEnderChestContainer: the player's 27 ender chest slots.
package net.minecraft.world.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() {
        super(27);
    }

    /**
     * Ignores registries, which the game uses to save stacks.
     */
    public ListTag createTag(HolderLookup.Provider registries) {
        return saveSlots(new ListTag());
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        loadSlots(list);
    }
}
