// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.byId("minecraft:air"), 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static ItemStack parse(CompoundTag tag) {
        ItemStack stack = new ItemStack(Items.byId(tag.getString("id")), tag.getInt("count"));
        stack.damage = tag.getInt("damage");
        return stack;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.id);
        tag.putInt("count", count);
        tag.putInt("damage", damage);
        return tag;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    /**
     * Entity and slot are ignored here, so creative mode and Unbreaking never spare the item,
     * unlike the game.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (item.maxDamage > 0) {
            damage += amount;
            if (damage >= item.maxDamage) {
                count--;
                damage = 0;
            }
        }
    }

    @Override
    public String toString() {
        return item.id + " x" + count + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
