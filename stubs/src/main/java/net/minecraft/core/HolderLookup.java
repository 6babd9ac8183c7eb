// Stand-in for Minecraft's HolderLookup: the registry access handed to NBT (de)serialisers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
