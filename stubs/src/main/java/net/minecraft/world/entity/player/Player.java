// Stand-in for Minecraft's Player: inventories, food, experience and menus.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final FoodData foodData = new FoodData();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(UUID uuid, String name, Level level) {
        super(uuid, name, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always gives an empty stack in this stub, unlike the game, which returns
        // the offhand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    public void onUpdateAbilities() {
    }
}
