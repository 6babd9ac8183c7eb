// Stand-in for Minecraft's CriteriaTriggers: advancements are not tracked by the stand-in.
package net.minecraft.advancements;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CriteriaTriggers {
    public static final ItemUsedOnLocationTrigger PLACED_BLOCK = new ItemUsedOnLocationTrigger();

    private CriteriaTriggers() {
    }

    public static class ItemUsedOnLocationTrigger {
        public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) {
        }
    }
}
