// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console or a player) and with what permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public String getTextName() {
        return player == null ? "Server" : player.getName().getString();
    }

    /**
     * This stub ignores broadcastToAdmins and prints to the console under the source's name.
     * Vanilla sends the message to the source and, when the flag is set, to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        server.print("[" + getTextName() + "] " + message.get().getString());
    }
}
