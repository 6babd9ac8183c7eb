// Stand-in for Minecraft's Item: an id and how much damage it takes before it breaks (0: none).
package net.minecraft.world.item;

public class Item {
    final String id;
    final int maxDamage;

    public Item(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }
}
