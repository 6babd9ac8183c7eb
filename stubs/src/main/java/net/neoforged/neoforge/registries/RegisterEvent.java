// Stand-in for NeoForge's RegisterEvent: posted once on each mod bus after the mod is constructed.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
