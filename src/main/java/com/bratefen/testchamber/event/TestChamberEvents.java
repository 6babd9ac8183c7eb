/*
 * Game-bus handlers that enforce the chamber rules for players, portals and the chamber dimension.
 * Login and logout hand off to TestChamberService. Flint and steel on crying obsidian asks
 * TestChamberPortalBuilder to build a portal, and breaking crying obsidian removes adjacent portal
 * blocks. Inside the chamber, players are pushed back to creative every 20 ticks, deaths are
 * cancelled with a full heal, natural-style spawns are refused, and time is reset to noon. Leaving
 * the chamber for another dimension, other than through a transfer the service marks as internal,
 * triggers a forced leave.
 */
package com.bratefen.testchamber.event;

import com.bratefen.testchamber.TestChamber;
import com.bratefen.testchamber.config.TestChamberConfig;
import com.bratefen.testchamber.registry.TestChamberBlocks;
import com.bratefen.testchamber.service.TestChamberService;
import com.bratefen.testchamber.state.PlayerTestChamberState;
import com.bratefen.testchamber.state.TestChamberSavedData;
import com.bratefen.testchamber.world.TestChamberPortalBuilder;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The methods are instance methods because TestChamber registers an object of this class; making
 * them static would stop the bus from finding them.
 */
public class TestChamberEvents {
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Saves only when the player is in the chamber dimension at logout; otherwise the saved
        // state is left as it is.
        if (TestChamberService.isInTestChamber(player)) {
            TestChamberService.saveTestSide(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TestChamberService.ensureLoggedInState(player);
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = event.getItemStack();
        // The cheap checks run first, in the order item, face, block, before any portal search.
        if (!stack.is(Items.FLINT_AND_STEEL)) {
            return;
        }

        Direction face = event.getFace();
        // getFace can be null, in which case there is no side from which to locate the interior.
        if (face == null) {
            return;
        }

        ServerLevel level = player.serverLevel();
        BlockPos clicked = event.getPos();
        if (!level.getBlockState(clicked).is(Blocks.CRYING_OBSIDIAN)) {
            return;
        }

        // The interior is the block on the clicked side. Clicking a north or south face (Z axis)
        // prefers an X-axis portal; any X or Y face prefers Z. For example, clicking the top of a
        // frame block gives Y, so Z is tried.
        BlockPos interior = clicked.relative(face);
        Direction.Axis preferredAxis = face.getAxis() == Direction.Axis.Z ? Direction.Axis.X : Direction.Axis.Z;
        // If no portal is built, the event is left untouched and the normal flint-and-steel use
        // goes ahead.
        if (!TestChamberPortalBuilder.tryCreatePortal(level, interior, preferredAxis)) {
            return;
        }

        // The pitch is random in the range 0.8 to 1.2.
        level.playSound(null, interior, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
        CriteriaTriggers.PLACED_BLOCK.trigger(player, interior, stack);
        // Costs one durability point, charged to the slot of the hand that clicked.
        stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(event.getHand()));
        // Cancelling stops the normal flint-and-steel use from running as well, and the result
        // marks the interaction as handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!event.getState().is(Blocks.CRYING_OBSIDIAN)) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos framePos = event.getPos();
        // Checks all six neighbours and removes only portal blocks that directly touch the broken
        // frame block.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = framePos.relative(direction);
            if (level.getBlockState(neighbor).is(TestChamberBlocks.TEST_CHAMBER_PORTAL.get())) {
                level.removeBlock(neighbor, false);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Transfers that the service marks as internal are skipped, so they are not handled as
        // external exits below.
        if (TestChamberService.isInternalTransfer(player)) {
            return;
        }

        // Only a move from the chamber to a different dimension counts; entering the chamber is
        // not handled here.
        if (event.getFrom().equals(TestChamber.TEST_CHAMBER_LEVEL) && !event.getTo().equals(TestChamber.TEST_CHAMBER_LEVEL)) {
            player.sendSystemMessage(Component.translatable("message.testchamber.external_exit_blocked"));
            TestChamber.LOGGER.warn("[TestChamber] External dimension exit detected for {}", player.getName().getString());
            TestChamberService.forcedLeaveAfterExternalTeleport(player);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Runs every 20 ticks, about once a second. Each player's own tick counter sets the
        // timing, so players are not all checked on the same tick.
        if ((player.tickCount % 20) != 0) {
            return;
        }

        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        if (TestChamberService.isInTestChamber(player)) {
            // Any mode other than creative, including spectator, is switched back to creative.
            if (player.gameMode.getGameModeForPlayer() != GameType.CREATIVE) {
                player.setGameMode(GameType.CREATIVE);
                TestChamber.LOGGER.warn("[TestChamber] Forced creative mode for {}", player.getName().getString());
            }
            // Only logged. The state is not repaired here, so the warning repeats on every check
            // until it is.
            if (state == null || !state.inTestChamber) {
                TestChamber.LOGGER.warn("[TestChamber] Player {} is in chamber without saved state", player.getName().getString());
            }
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!TestChamberService.isInTestChamber(player)) {
            return;
        }

        // Cancelling alone would leave the player with no health, so health is restored to the
        // maximum.
        event.setCanceled(true);
        player.setHealth(player.getMaxHealth());
        player.sendSystemMessage(Component.translatable("message.testchamber.death_disabled"));
    }

    @SubscribeEvent
    public void onSpawnPlacement(MobSpawnEvent.SpawnPlacementCheck event) {
        // When natural spawning is allowed, no spawn type is blocked in any dimension.
        if (TestChamberConfig.ALLOW_NATURAL_MOB_SPAWNING.get()) {
            return;
        }

        if (!event.getLevel().getLevel().dimension().equals(TestChamber.TEST_CHAMBER_LEVEL)) {
            return;
        }

        // Only the types listed in isNaturalLike are refused. Others, such as spawn eggs, commands
        // and spawners, pass through.
        if (isNaturalLike(event.getSpawnType())) {
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
        }
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (!level.dimension().equals(TestChamber.TEST_CHAMBER_LEVEL)) {
            return;
        }

        // Every 200 game ticks (10 seconds) the time is set to 6000, which is noon. The clock
        // therefore runs at most 199 ticks past noon before the next reset.
        if (TestChamberConfig.FORCE_DAY.get() && (level.getGameTime() % 200L == 0L)) {
            level.setDayTime(6000L);
        }
    }

    private static boolean isNaturalLike(MobSpawnType type) {
        return type == MobSpawnType.NATURAL
                || type == MobSpawnType.CHUNK_GENERATION
                || type == MobSpawnType.PATROL
                || type == MobSpawnType.REINFORCEMENT
                || type == MobSpawnType.TRIGGERED
                || type == MobSpawnType.EVENT;
    }
}
