/*
 * Swaps a player between their normal game state and a creative test dimension, and back. enter
 * snapshots position, game mode, inventory, ender chest and vitals into a per-player record in
 * saved data, then clears the player and teleports them. leave, recover and login handling restore
 * that snapshot through restoreOriginal. The record's inTestChamber flag is the shared state that
 * most operations check first. Every swap follows the same order: close the menu and clear the
 * cursor, clear the inventory, load items, set the game mode, teleport, then sync to the client.
 */
package com.bratefen.testchamber.service;

import com.bratefen.testchamber.TestChamber;
import com.bratefen.testchamber.config.TestChamberConfig;
import com.bratefen.testchamber.state.PlayerTestChamberState;
import com.bratefen.testchamber.state.TestChamberSavedData;
import com.bratefen.testchamber.world.TestChamberPortalBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

public final class TestChamberService {
    /**
     * Holds a UUID only while doInternalTeleport is running, so handlers fired during teleportTo
     * can tell this class's own moves apart from external ones.
     */
    private static final Set<UUID> INTERNAL_TRANSFER = new HashSet<>();

    private TestChamberService() {
    }

    /**
     * Returns true only between the add and remove in doInternalTeleport.
     */
    public static boolean isInternalTransfer(ServerPlayer player) {
        return INTERNAL_TRANSFER.contains(player.getUUID());
    }

    public static boolean isInTestChamber(ServerPlayer player) {
        return player.level().dimension().equals(TestChamber.TEST_CHAMBER_LEVEL);
    }

    public static int enter(ServerPlayer player) {
        return enter(player, null);
    }

    /**
     * Sets the return point 1.35 blocks from the portal's centre line, on the side where the
     * player stands, so it lies off the portal block. Example: for axis X with the portal at z=10,
     * the centre is 10.5. A player at z=10.8 returns to z=11.85, and a player at z=10.2 returns to
     * z=9.15. A player exactly on the centre goes to the positive side because the test is >=.
     */
    public static int enterFromPortal(ServerPlayer player, BlockPos portalPos, Direction.Axis axis) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        if (axis == Direction.Axis.X) {
            double portalZ = portalPos.getZ() + 0.5D;
            z = portalZ + (player.getZ() >= portalZ ? 1.35D : -1.35D);
        } else {
            double portalX = portalPos.getX() + 0.5D;
            x = portalX + (player.getX() >= portalX ? 1.35D : -1.35D);
        }

        return enter(player, new ReturnTarget(x, y, z, player.getYRot(), player.getXRot()));
    }

    /**
     * Each guard returns 0 before anything is saved or cleared. A null returnTarget means the
     * player returns to the exact spot where they entered.
     */
    private static int enter(ServerPlayer player, ReturnTarget returnTarget) {
        if (isInTestChamber(player)) {
            player.sendSystemMessage(Component.translatable("message.testchamber.already_in_chamber"));
            return 0;
        }

        ServerLevel chamber = player.server.getLevel(TestChamber.TEST_CHAMBER_LEVEL);
        if (chamber == null) {
            player.sendSystemMessage(Component.translatable("message.testchamber.dimension_missing"));
            TestChamber.LOGGER.error("[TestChamber] Missing dimension {}", TestChamber.TEST_CHAMBER_LEVEL.location());
            return 0;
        }

        // Catches a record still flagged active while the player is outside the chamber dimension,
        // so a second enter cannot overwrite the original snapshot.
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState existing = data.get(player.getUUID());
        if (existing != null && existing.inTestChamber) {
            player.sendSystemMessage(Component.translatable("message.testchamber.state_already_active"));
            return 0;
        }

        // touchedPlayerInventory becomes true only once the live inventory has been wiped, so the
        // rollback runs only when there is something to undo.
        PlayerTestChamberState state = null;
        boolean touchedPlayerInventory = false;
        try {
            // An existing record is reused, so testInventory and testEnderChest from earlier
            // sessions carry over.
            state = data.getOrCreate(player.getUUID());
            state.uuid = player.getUUID();
            // The flag stays false until the teleport succeeds. The first put stores the original
            // snapshot before anything on the player is cleared.
            state.inTestChamber = false;
            state.originalDimension = player.level().dimension();
            state.originalX = returnTarget != null ? returnTarget.x() : player.getX();
            state.originalY = returnTarget != null ? returnTarget.y() : player.getY();
            state.originalZ = returnTarget != null ? returnTarget.z() : player.getZ();
            state.originalYaw = returnTarget != null ? returnTarget.yaw() : player.getYRot();
            state.originalPitch = returnTarget != null ? returnTarget.pitch() : player.getXRot();
            state.originalGameMode = player.gameMode.getGameModeForPlayer();
            state.originalInventory = saveInventory(player);
            state.originalEnderChest = saveEnderChest(player);
            state.originalVitals = saveVitals(player);
            state.timestamp = System.currentTimeMillis();
            data.put(state);
            TestChamber.LOGGER.info("[TestChamber] Saved survival inventory for {} uuid={}", player.getName().getString(), player.getUUID());

            clearCarriedAndOpenMenu(player);
            clearInventory(player);
            touchedPlayerInventory = true;
            // When the ender chest is not isolated, it is left untouched and shared between both
            // sides. When it is isolated, the player gets the stored test chest if persistence is
            // on, or an empty one if it is off.
            if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
                loadEnderChest(player, TestChamberConfig.PERSIST_TEST_INVENTORY.get() ? state.testEnderChest : new ListTag());
            }
            // With persistence off, the player starts the session with the empty inventory left by
            // clearInventory.
            if (TestChamberConfig.PERSIST_TEST_INVENTORY.get()) {
                loadInventory(player, state.testInventory);
            }

            // The platform and return portal are rebuilt on every entry, which overwrites any
            // changes players made there.
            ensurePlatform(chamber);
            player.setGameMode(GameType.CREATIVE);
            doInternalTeleport(
                    player,
                    chamber,
                    TestChamberConfig.ENTRY_X.get(),
                    TestChamberConfig.ENTRY_Y.get(),
                    TestChamberConfig.ENTRY_Z.get(),
                    0.0F,
                    0.0F
            );
            // The flag is set only after the teleport, so a failed teleport leaves the record
            // marked inactive.
            state.inTestChamber = true;
            data.put(state);
            syncPlayer(player);

            player.sendSystemMessage(Component.translatable("message.testchamber.entered"));
            TestChamber.LOGGER.info("[TestChamber] Entered test chamber: {}", player.getName().getString());
            return 1;
        } catch (Exception ex) {
            // The rollback restores items, ender chest, vitals and game mode, but it does not move
            // the player. It assumes the teleport may not have happened.
            if (touchedPlayerInventory && state != null) {
                try {
                    clearCarriedAndOpenMenu(player);
                    clearInventory(player);
                    loadInventory(player, state.originalInventory);
                    if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
                        loadEnderChest(player, state.originalEnderChest);
                    }
                    loadVitals(player, state.originalVitals);
                    player.setGameMode(state.originalGameMode);
                    state.inTestChamber = false;
                    data.put(state);
                    syncPlayer(player);
                } catch (Exception restoreEx) {
                    TestChamber.LOGGER.error("[TestChamber] Failed to roll back enter for {}", player.getName().getString(), restoreEx);
                }
            }
            player.sendSystemMessage(Component.translatable("message.testchamber.enter_failed"));
            TestChamber.LOGGER.error("[TestChamber] Enter failed for {}", player.getName().getString(), ex);
            return 0;
        }
    }

    public static int leave(ServerPlayer player) {
        if (!isInTestChamber(player)) {
            player.sendSystemMessage(Component.translatable("message.testchamber.not_in_chamber"));
            return 0;
        }

        return leaveFromAnywhere(player, true);
    }

    /**
     * Passing userCommand false suppresses the "no active state" message, so a silent 0 means
     * there was nothing to restore.
     */
    public static int forcedLeaveAfterExternalTeleport(ServerPlayer player) {
        // Unlike leave, this does not require the player to be in the chamber dimension.
        return leaveFromAnywhere(player, false);
    }

    /**
     * Unlike leave, recover does not check the dimension and does not save the current test-side
     * items. It keeps the record after success.
     */
    public static int recover(ServerPlayer player) {
        return restoreOriginal(player, true);
    }

    /**
     * Does nothing unless a record is active. The inventory is saved whatever the persistence
     * setting is. The ender chest is saved only when isolated, because otherwise the live chest is
     * the player's real one.
     */
    public static void saveTestSide(ServerPlayer player) {
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        if (state == null || !state.inTestChamber) {
            return;
        }

        state.testInventory = saveInventory(player);
        if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
            state.testEnderChest = saveEnderChest(player);
        }
        data.put(state);
        TestChamber.LOGGER.info("[TestChamber] Saved test inventory for {} uuid={}", player.getName().getString(), player.getUUID());
    }

    /**
     * Runs for a player with an active record. Depending on config, it either restores the
     * original state or re-applies the test loadout and dimension.
     */
    public static void ensureLoggedInState(ServerPlayer player) {
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        if (state == null || !state.inTestChamber) {
            return;
        }

        // If restoreOriginal fails, it has already messaged the player, and the record stays
        // active.
        if (TestChamberConfig.RETURN_TO_ORIGINAL_ON_LOGIN.get()) {
            TestChamber.LOGGER.warn("[TestChamber] Auto-restoring {} from active chamber state on login", player.getName().getString());
            if (restoreOriginal(player, false) == 1) {
                player.sendSystemMessage(Component.translatable("message.testchamber.auto_restored_on_login"));
            }
            return;
        }

        ServerLevel chamber = player.server.getLevel(TestChamber.TEST_CHAMBER_LEVEL);
        if (chamber == null) {
            TestChamber.LOGGER.error("[TestChamber] Cannot enforce login state for {}, chamber dimension missing", player.getName().getString());
            return;
        }

        clearCarriedAndOpenMenu(player);
        clearInventory(player);
        // Loads the stored test inventory, which may be empty when persistence is off and
        // saveTestSide never ran.
        loadInventory(player, state.testInventory);
        if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
            loadEnderChest(player, state.testEnderChest);
        }
        player.setGameMode(GameType.CREATIVE);
        // The teleport to the entry point happens only when the player is not already in the
        // chamber dimension. A player still inside keeps their position.
        if (!isInTestChamber(player)) {
            doInternalTeleport(player, chamber, TestChamberConfig.ENTRY_X.get(), TestChamberConfig.ENTRY_Y.get(), TestChamberConfig.ENTRY_Z.get(), 0.0F, 0.0F);
        }
        syncPlayer(player);
        TestChamber.LOGGER.warn("[TestChamber] Re-applied test chamber state for {}", player.getName().getString());
    }

    /**
     * Creates a record if none exists and empties both stored test lists. When the player is in
     * the chamber, it also clears the live inventory, and clears the live ender chest only when it
     * is isolated.
     */
    public static void resetTestInventory(ServerPlayer player) {
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.getOrCreate(player.getUUID());
        state.testInventory = new ListTag();
        state.testEnderChest = new ListTag();
        data.put(state);

        if (isInTestChamber(player)) {
            clearCarriedAndOpenMenu(player);
            clearInventory(player);
            if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
                loadEnderChest(player, new ListTag());
            }
            syncPlayer(player);
        }
    }

    /**
     * Captures the test side first, then restores the original state. With persistence off, both
     * stored test lists become empty. The ender chest is captured only when it is both persisted
     * and isolated.
     */
    private static int leaveFromAnywhere(ServerPlayer player, boolean userCommand) {
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        if (state == null || !state.inTestChamber) {
            if (userCommand) {
                player.sendSystemMessage(Component.translatable("message.testchamber.no_active_state"));
            }
            return 0;
        }

        try {
            state.testInventory = TestChamberConfig.PERSIST_TEST_INVENTORY.get() ? saveInventory(player) : new ListTag();
            state.testEnderChest = TestChamberConfig.PERSIST_TEST_INVENTORY.get() && TestChamberConfig.ISOLATE_ENDER_CHEST.get()
                    ? saveEnderChest(player)
                    : new ListTag();
            data.put(state);

            // On failure, restoreOriginal sends its own message, so no "left" message is sent
            // here.
            int restored = restoreOriginal(player, false);
            if (restored == 1) {
                player.sendSystemMessage(Component.translatable("message.testchamber.left"));
                TestChamber.LOGGER.info("[TestChamber] Left test chamber: {}", player.getName().getString());
            }
            return restored;
        } catch (Exception ex) {
            player.sendSystemMessage(Component.translatable("message.testchamber.leave_failed"));
            TestChamber.LOGGER.error("[TestChamber] Leave failed for {}", player.getName().getString(), ex);
            return 0;
        }
    }

    /**
     * Returns 0 with nothing changed when there is no active record or the original dimension is
     * not loaded.
     */
    private static int restoreOriginal(ServerPlayer player, boolean keepStateIfSuccessful) {
        TestChamberSavedData data = TestChamberSavedData.get(player.server);
        PlayerTestChamberState state = data.get(player.getUUID());
        if (state == null || !state.inTestChamber) {
            player.sendSystemMessage(Component.translatable("message.testchamber.no_saved_inventory"));
            return 0;
        }

        ServerLevel target = player.server.getLevel(state.originalDimension);
        if (target == null) {
            player.sendSystemMessage(Component.translatable("message.testchamber.original_dimension_missing"));
            TestChamber.LOGGER.error("[TestChamber] Original dimension missing for {}: {}", player.getName().getString(), state.originalDimension.location());
            return 0;
        }

        // Closing the menu and clearing the cursor before clearInventory keeps carried or
        // container items from surviving the swap.
        clearCarriedAndOpenMenu(player);
        clearInventory(player);
        loadInventory(player, state.originalInventory);
        if (TestChamberConfig.ISOLATE_ENDER_CHEST.get()) {
            loadEnderChest(player, state.originalEnderChest);
        }
        loadVitals(player, state.originalVitals);
        player.setGameMode(state.originalGameMode);
        doInternalTeleport(player, target, state.originalX, state.originalY, state.originalZ, state.originalYaw, state.originalPitch);
        syncPlayer(player);

        // The flag is cleared only after the teleport and sync have run without throwing.
        state.inTestChamber = false;
        data.put(state);
        // The record is deleted only when the caller does not ask to keep it and persistence is
        // off. recover always keeps it, and persistence keeps it so the saved test inventory
        // survives.
        if (!keepStateIfSuccessful && !TestChamberConfig.PERSIST_TEST_INVENTORY.get()) {
            data.remove(player.getUUID());
        }

        TestChamber.LOGGER.info("[TestChamber] Restored survival inventory for {}", player.getName().getString());
        return 1;
    }

    /**
     * The finally block removes the marker even if teleportTo throws, so a failed move cannot
     * leave the player flagged permanently.
     */
    private static void doInternalTeleport(ServerPlayer player, ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        INTERNAL_TRANSFER.add(player.getUUID());
        try {
            player.teleportTo(level, x, y, z, yaw, pitch);
        } finally {
            INTERNAL_TRANSFER.remove(player.getUUID());
        }
    }

    private static ListTag saveInventory(ServerPlayer player) {
        // Writes the inventory into a fresh list and returns a copy, so the stored snapshot is a
        // separate tag.
        return player.getInventory().save(new ListTag()).copy();
    }

    private static void loadInventory(ServerPlayer player, ListTag tag) {
        // Loads from a copy, so the record's tag stays separate from what the inventory receives.
        player.getInventory().load(tag.copy());
    }

    private static void clearInventory(ServerPlayer player) {
        player.getInventory().clearContent();
        // Also resets the hotbar selection to the first slot.
        player.getInventory().selected = 0;
    }

    private static ListTag saveEnderChest(ServerPlayer player) {
        return player.getEnderChestInventory().createTag(player.registryAccess()).copy();
    }

    private static void loadEnderChest(ServerPlayer player, ListTag tag) {
        player.getEnderChestInventory().fromTag(tag.copy(), player.registryAccess());
    }

    /**
     * Captures health, absorption, food data written under the food data's own keys, and
     * experience level, total and progress.
     */
    private static CompoundTag saveVitals(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        tag.putFloat("Health", player.getHealth());
        tag.putFloat("Absorption", player.getAbsorptionAmount());
        player.getFoodData().addAdditionalSaveData(tag);
        tag.putInt("XpLevel", player.experienceLevel);
        tag.putInt("XpTotal", player.totalExperience);
        tag.putFloat("XpProgress", player.experienceProgress);
        return tag;
    }

    private static void loadVitals(ServerPlayer player, CompoundTag tag) {
        // An empty tag means no vitals were captured, so the player's current values are left
        // unchanged.
        if (tag.isEmpty()) {
            return;
        }
        // Health is restored as at least 1, so a stored value of 0 becomes 1 and the restore never
        // kills the player.
        player.setHealth(Math.max(1.0F, tag.getFloat("Health")));
        player.setAbsorptionAmount(tag.getFloat("Absorption"));
        player.getFoodData().readAdditionalSaveData(tag);
        player.experienceLevel = tag.getInt("XpLevel");
        player.totalExperience = tag.getInt("XpTotal");
        player.experienceProgress = tag.getFloat("XpProgress");
    }

    private static void clearCarriedAndOpenMenu(ServerPlayer player) {
        // Closes any open container and clears the item carried on the cursor.
        player.closeContainer();
        player.containerMenu.setCarried(ItemStack.EMPTY);
    }

    /**
     * Marks the inventory changed, pushes slot updates through both menus, and resends abilities
     * so the client sees the new game mode's flight and creative flags.
     */
    private static void syncPlayer(ServerPlayer player) {
        player.getInventory().setChanged();
        player.inventoryMenu.slotsChanged(player.getInventory());
        player.containerMenu.broadcastChanges();
        player.onUpdateAbilities();
    }

    /**
     * Builds a 7 by 7 pad from x and z of -3 to 3. It has bedrock at y 0, dirt at y 1 and 2, grass
     * at y 3, and air at y 4 to 6 for headroom.
     */
    private static void ensurePlatform(ServerLevel level) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.BEDROCK.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 1, z), Blocks.DIRT.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 2, z), Blocks.DIRT.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 3, z), Blocks.GRASS_BLOCK.defaultBlockState());
                for (int y = 4; y <= 6; y++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }

        // The return portal sits at (5,5,-1) on the Z axis, beside the pad.
        TestChamberPortalBuilder.createReturnPortal(
                level,
                new BlockPos(5, 5, -1),
                Direction.Axis.Z
        );
    }

    /**
     * The position and rotation to restore, as computed by enterFromPortal.
     */
    private record ReturnTarget(double x, double y, double z, float yaw, float pitch) {
    }
}
