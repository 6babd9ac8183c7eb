// Stand-in for NeoForge's DeferredBlock: a block that exists once the register event has run.
package net.neoforged.neoforge.registries;

import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> {
    private final String id;
    T value;

    DeferredBlock(String id) {
        this.id = id;
    }

    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }
}
