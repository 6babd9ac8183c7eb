// Stand-in for Minecraft's SoundEvent: sounds are not played by the stand-in.
package net.minecraft.sounds;

public class SoundEvent {
}
