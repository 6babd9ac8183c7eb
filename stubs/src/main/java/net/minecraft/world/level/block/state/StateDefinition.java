// Stand-in for Minecraft's StateDefinition: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            // Duplicate properties are kept here; the game rejects them.
            properties.addAll(List.of(added));
            return this;
        }

        public List<Property<?>> getProperties() {
            return properties;
        }
    }
}
