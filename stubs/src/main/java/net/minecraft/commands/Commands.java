// Stand-in for Minecraft's Commands: the builders that start command nodes.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public final class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    private Commands() {
    }

    /**
     * This stub returns one builder class with a null type, not vanilla's LiteralArgumentBuilder.
     */
    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
