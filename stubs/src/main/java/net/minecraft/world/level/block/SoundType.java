// Stand-in for Minecraft's SoundType: sounds are not played by the stand-in.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType GLASS = new SoundType();
}
