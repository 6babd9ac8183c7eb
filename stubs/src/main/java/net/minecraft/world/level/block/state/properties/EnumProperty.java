// Stand-in for Minecraft's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    /**
     * Minecraft builds these with create().
     */
    @SafeVarargs
    public EnumProperty(String name, Class<T> valueClass, T... values) {
        super(name, valueClass, List.of(values));
    }
}
