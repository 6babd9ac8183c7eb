// Stand-in for the Minecraft server: levels, players, commands, and the console lines listed in the README.
package net.minecraft.server;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> offlinePlayers = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    // Starts on a world folder with the mods Main loaded: reads each SERVER config, creates the levels, posts RegisterCommandsEvent.
    public MinecraftServer(Path world, PrintStream out) {
        this.out = out;
        for (ModContainer mod : Main.MODS) {
            for (Map.Entry<ModConfig.Type, ModConfigSpec> config : mod.getConfigs().entrySet()) {
                // Every config type is read from serverconfig and a missing file is not created;
                // NeoForge reads only SERVER configs here and writes missing files with defaults.
                String file = mod.getModId() + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
                config.getValue().load(new TomlParser().parse(world.resolve("serverconfig").resolve(file), FileNotFoundAction.READ_NOTHING));
            }
        }
        // No End level exists here, unlike the game.
        List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.OVERWORLD, Level.NETHER));
        dimensions.addAll(Main.DIMENSIONS);
        for (ResourceKey<Level> dimension : dimensions) {
            // Here the Nether also goes under dimensions/<namespace>/<path>; the game stores it in
            // DIM-1.
            Path data = dimension.equals(Level.OVERWORLD) ? world.resolve("data")
                    : world.resolve("dimensions").resolve(dimension.location().namespace()).resolve(dimension.location().path()).resolve("data");
            levels.put(dimension, new ServerLevel(dimension, data));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.get(name);
    }

    public void print(String line) {
        out.println(line);
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.equals("stop")) {
                stop();
                return;
            }
            try {
                if (!line.isEmpty()) {
                    handle(line, line.split(" +"));
                }
            } catch (RuntimeException ex) {
                print("error: " + ex);
            }
        }
    }

    private void handle(String line, String[] args) {
        // Only lines starting with / run as commands; the game's console runs every line as one.
        if (line.startsWith("/")) {
            runCommand(new CommandSourceStack(this, null, 4), line.substring(1));
            return;
        }
        switch (args[0]) {
            case "as" -> runCommand(new CommandSourceStack(this, player(args[1]), operators.contains(args[1]) ? 4 : 0),
                    line.substring(line.indexOf('/') + 1));
            case "join" -> join(args[1]);
            case "quit" -> {
                ServerPlayer player = player(args[1]);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                // The player is kept only in memory; the game saves them to playerdata.
                offlinePlayers.put(args[1], players.remove(args[1]));
            }
            case "op" -> operators.add(args[1]);
            case "give" -> player(args[1]).getInventory().addItem(stack(args));
            case "ender" -> player(args[1]).getEnderChestInventory().addItem(stack(args));
            case "gamemode" -> player(args[1]).setGameMode(GameType.byName(args[2], GameType.SURVIVAL));
            case "info" -> info(player(args[1]));
            case "tp" -> {
                ServerPlayer player = player(args[1]);
                player.teleportTo(level(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]),
                        player.getYRot(), player.getXRot());
            }
            case "tick" -> tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
            case "setblock" -> level(args[1]).setBlockAndUpdate(pos(args, 2), Blocks.byId(args[5]).defaultBlockState());
            case "block" -> print(level(args[1]).getBlockState(pos(args, 2)).toString());
            case "use" -> use(player(args[1]), pos(args, 2), Direction.valueOf(args[5].toUpperCase(Locale.ROOT)));
            case "break" -> {
                Level level = player(args[1]).level();
                BlockPos pos = pos(args, 2);
                if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos))).isCanceled()) {
                    // No drops here, unlike the game.
                    level.removeBlock(pos, false);
                }
            }
            case "hurt" -> hurt(player(args[1]), Float.parseFloat(args[2]));
            case "spawn" -> {
                MobSpawnEvent.SpawnPlacementCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(
                        level(args[1]), MobSpawnType.valueOf(args[2].toUpperCase(Locale.ROOT))));
                // DEFAULT counts as allowed; the game then applies the mob's placement rules.
                print(check.getResult() == MobSpawnEvent.SpawnPlacementCheck.Result.FAIL ? "denied" : "allowed");
            }
            case "time" -> print(String.valueOf(level(args[1]).getDayTime()));
            default -> print("error: unknown console line: " + line);
        }
    }

    private void runCommand(CommandSourceStack source, String command) {
        try {
            // Only syntax errors are caught and no CommandEvent is posted; the game reports other
            // exceptions as a failed command.
            commands.execute(command, source);
        } catch (CommandSyntaxException ex) {
            print("[" + source.getTextName() + "] error: " + ex.getMessage());
        }
    }

    // A player who quit earlier on this server comes back as they left.
    private void join(String name) {
        ServerPlayer player = offlinePlayers.remove(name);
        if (player == null) {
            player = new ServerPlayer(this, overworld(), name);
            // Fixed spawn point; the game uses the level's spawn position.
            player.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        }
        players.put(name, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void info(ServerPlayer player) {
        print(String.format(Locale.ROOT, "%s: %s %.2f %.2f %.2f %s health %.1f food %d xp %d inventory %s ender %s",
                player.getName().getString(), player.level().dimension().location(), player.getX(), player.getY(), player.getZ(),
                player.gameMode.getGameModeForPlayer().getName(), player.getHealth(), player.getFoodData().getFoodLevel(),
                player.experienceLevel, player.getInventory(), player.getEnderChestInventory()));
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerLevel level : levels.values()) {
                level.tickTime();
                // Only Post tick events fire; NeoForge also posts LevelTickEvent.Pre and
                // PlayerTickEvent.Pre.
                NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            }
            for (ServerPlayer player : new ArrayList<>(players.values())) {
                player.tickCount++;
                BlockPos feet = BlockPos.containing(player.getX(), player.getY(), player.getZ());
                // Only feet and head blocks are checked; the game checks each block the bounding
                // box touches.
                for (BlockPos pos : List.of(feet, feet.above())) {
                    // The level is read again for each block, as the game does.
                    Level level = player.level();
                    level.getBlockState(pos).entityInside(level, pos, player);
                }
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
    }

    // Unless a handler cancels the click, flint and steel sets fire to the air in front of the face (vanilla).
    private void use(ServerPlayer player, BlockPos pos, Direction face) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, face));
        BlockPos firePos = pos.relative(face);
        if (!event.isCanceled() && event.getItemStack().is(Items.FLINT_AND_STEEL) && player.level().getBlockState(firePos).isAir()) {
            player.level().setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
        }
    }

    private void hurt(ServerPlayer player, float amount) {
        player.setHealth(player.getHealth() - amount);
        // The player respawns at once with items kept; the game drops items unless keepInventory
        // and respawns a new player object.
        if (player.getHealth() <= 0.0F && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(player)).isCanceled()) {
            print(player.getName().getString() + " died");
            player.setHealth(player.getMaxHealth());
            player.teleportTo(overworld(), 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        }
    }

    public void stop() throws IOException {
        for (ServerPlayer player : new ArrayList<>(players.values())) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }
        players.clear();
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no online player " + name);
        }
        return player;
    }

    private ServerLevel level(String dimension) {
        ServerLevel level = levels.get(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        if (level == null) {
            throw new IllegalArgumentException("no level " + dimension);
        }
        return level;
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static ItemStack stack(String[] args) {
        return new ItemStack(Items.byId(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 1);
    }
}
