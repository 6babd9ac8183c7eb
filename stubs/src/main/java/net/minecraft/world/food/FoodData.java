// Stand-in for Minecraft's FoodData: food level and saturation, saved into the player's tag.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("foodLevel", foodLevel);
        tag.putFloat("foodSaturationLevel", saturationLevel);
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        foodLevel = tag.getInt("foodLevel");
        saturationLevel = tag.getFloat("foodSaturationLevel");
    }
}
