// Stand-in for FML's ModConfig: the config types (only SERVER, read per world).
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        SERVER
    }
}
