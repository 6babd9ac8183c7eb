// Stand-in for Minecraft's NBT Tag: the compound and list tags that values are stored in.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
