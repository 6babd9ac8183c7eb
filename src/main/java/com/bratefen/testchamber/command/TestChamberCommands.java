/*
 * Builds the /testchamber command tree and adapts each subcommand to TestChamberService. enter,
 * leave and status act on the calling player and are gated by canUsePlayerCommand. reset and
 * recover take a player argument and always require gamemaster permission. status reads the saved
 * state from TestChamberSavedData, compares it with the live dimension check, and prints each fact
 * as a translated yes/no line. Each executor's int is the command result that Brigadier reports.
 */
package com.bratefen.testchamber.command;

import com.bratefen.testchamber.TestChamber;
import com.bratefen.testchamber.config.TestChamberConfig;
import com.bratefen.testchamber.service.TestChamberService;
import com.bratefen.testchamber.state.PlayerTestChamberState;
import com.bratefen.testchamber.state.TestChamberSavedData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class TestChamberCommands {
    private TestChamberCommands() {
    }

    /**
     * A requires predicate hides and blocks a node for sources that fail it. reset and recover put
     * their executor under the player argument, so neither can run without a target.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("testchamber")
                .then(Commands.literal("enter")
                        .requires(TestChamberCommands::canUsePlayerCommand)
                        .executes(TestChamberCommands::enter))
                .then(Commands.literal("leave")
                        .requires(TestChamberCommands::canUsePlayerCommand)
                        .executes(TestChamberCommands::leave))
                .then(Commands.literal("status")
                        .requires(TestChamberCommands::canUsePlayerCommand)
                        .executes(TestChamberCommands::status))
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(TestChamberCommands::reset)))
                .then(Commands.literal("recover")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(TestChamberCommands::recover))));
    }

    /**
     * Passes for any gamemaster-level source, or for anyone when the config allows player
     * commands. The config value is read on every check, so a changed value applies without
     * re-registering the commands.
     */
    private static boolean canUsePlayerCommand(CommandSourceStack source) {
        return source.hasPermission(Commands.LEVEL_GAMEMASTERS) || TestChamberConfig.ALLOW_PLAYER_COMMANDS.get();
    }

    private static int enter(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException for sources that are not players,
        // such as the console, so these subcommands fail as a normal command error there.
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The service's return value is passed through unchanged as the command result.
        return TestChamberService.enter(player);
    }

    private static int leave(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        return TestChamberService.leave(player);
    }

    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        // This is the live dimension check, independent of saved state. Showing both makes a
        // mismatch visible, such as being in the chamber with no active state, or the reverse.
        boolean actual = TestChamberService.isInTestChamber(player);
        player.sendSystemMessage(Component.translatable("message.testchamber.status.header"));
        player.sendSystemMessage(Component.translatable("message.testchamber.status.in_dimension", yesNo(actual)));
        // When no state is saved, the saved, active and test-inventory lines all read no, and the
        // original-position line below is skipped.
        player.sendSystemMessage(Component.translatable("message.testchamber.status.saved_state", yesNo(state != null)));
        player.sendSystemMessage(Component.translatable("message.testchamber.status.active_state", yesNo(state != null && state.inTestChamber)));
        player.sendSystemMessage(Component.translatable("message.testchamber.status.test_inventory", yesNo(state != null && !state.testInventory.isEmpty())));
        player.sendSystemMessage(Component.translatable("message.testchamber.status.persist_test_inventory", yesNo(TestChamberConfig.PERSIST_TEST_INVENTORY.get())));
        if (state != null) {
            player.sendSystemMessage(Component.translatable(
                    "message.testchamber.status.original_position",
                    state.originalDimension.location().toString(),
                    fmt(state.originalX),
                    fmt(state.originalY),
                    fmt(state.originalZ)
            ));
        }
        // Always reports success once the messages are sent.
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        TestChamberService.resetTestInventory(target);
        // Passing true also sends the message to other operators and to the admin log.
        context.getSource().sendSuccess(() -> Component.translatable(
                "message.testchamber.reset_done",
                target.getName().getString()
        ), true);
        TestChamber.LOGGER.info("[TestChamber] Reset test inventory for {}", target.getName().getString());
        return 1;
    }

    private static int recover(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        int result = TestChamberService.recover(target);
        // Only a result of 1 gets a success message here. Any other value is returned unchanged
        // with no message from this method.
        if (result == 1) {
            context.getSource().sendSuccess(() -> Component.translatable(
                    "message.testchamber.recover_done",
                    target.getName().getString()
            ), true);
        }
        return result;
    }

    private static Component yesNo(boolean value) {
        return Component.translatable(value ? "message.testchamber.yes" : "message.testchamber.no");
    }

    /**
     * Locale.ROOT forces a dot as the decimal separator whatever the server locale is. For
     * example, 12.3456 becomes "12.35" and -0.5 becomes "-0.50".
     */
    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
