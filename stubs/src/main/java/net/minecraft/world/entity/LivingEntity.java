// Stand-in for Minecraft's LivingEntity: health and absorption.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private float absorption;

    public LivingEntity(UUID uuid, String name, Level level) {
        super(uuid, name, level);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public float getMaxHealth() {
        // Fixed at 20 in this stub, unlike the game, which reads the max health attribute.
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }
}
