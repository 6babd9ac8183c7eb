// Stand-in for Minecraft's container menu: holds the stack carried on the cursor; there is no client to sync.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    private ItemStack carried = ItemStack.EMPTY;

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public void slotsChanged(Container container) {
    }

    public void broadcastChanges() {
    }
}
