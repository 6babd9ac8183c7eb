// Stand-in for Minecraft's Items: flint and steel, and a plain item for any other id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();
    public static final Item FLINT_AND_STEEL = byId("minecraft:flint_and_steel", 64);

    private Items() {
    }

    public static Item byId(String id) {
        return byId(id, 0);
    }

    private static Item byId(String id, int maxDamage) {
        return BY_ID.computeIfAbsent(id, key -> new Item(key, maxDamage));
    }
}
