// Stand-in for Minecraft's ServerPlayer: an online player of the console server.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        // Offline-mode UUID, so the same name keeps its UUID across restarts.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, level);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public boolean setGameMode(GameType gameType) {
        // No cancellable PlayerChangeGameModeEvent is posted here, unlike NeoForge.
        boolean changed = gameMode.gameType != gameType;
        gameMode.gameType = gameType;
        return changed;
    }

    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = level.dimension();
        level = target;
        moveTo(x, y, z, yRot, xRot);
        // No cancellable EntityTravelToDimensionEvent is posted first here, unlike NeoForge.
        if (!from.equals(target.dimension())) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, target.dimension()));
        }
    }

    public void sendSystemMessage(Component message) {
        server.print("[" + getName().getString() + "] " + message.getString());
    }
}
