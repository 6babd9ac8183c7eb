/*
 * Runs the /testchamber commands as console scripts, each test on its own empty world folder. Most
 * tests first run SURVIVAL_SIDE, so the survival side differs from a fresh player by its items,
 * ender chest and lower health. SURVIVAL_INFO is the info line that must come back whenever that
 * side is restored. Each test checks output lines with assertHas and assertLacks. A second run on
 * the same folder shows what outlived a restart, and ChamberServer.config written before a run
 * switches the mod's behaviour.
 */
package com.bratefen.testchamber;

import static com.bratefen.testchamber.ChamberServer.assertHas;
import static com.bratefen.testchamber.ChamberServer.assertLacks;
import static com.bratefen.testchamber.ChamberServer.run;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestChamberCommandsTest {
    /**
     * hurt P 6 takes health from 20 to 14, which is why 14.0 shows both in SURVIVAL_INFO and in
     * the chamber info line after entering.
     */
    private static final String[] SURVIVAL_SIDE = {"join P", "op P", "give P minecraft:diamond 3", "ender P minecraft:emerald 2", "hurt P 6"};
    /**
     * The overworld spot 0.50 64.00 0.50 is where a joined player stands before any tp, so a
     * restored side must also put P back there.
     */
    private static final String SURVIVAL_INFO = "P: minecraft:overworld 0.50 64.00 0.50 survival health 14.0 food 20 xp 0 "
            + "inventory [minecraft:diamond x3] ender [minecraft:emerald x2]";

    /**
     * JUnit gives each test method a new empty directory, so world data and config never carry
     * over from one test to another.
     */
    @TempDir
    Path world;

    /**
     * Joins setup and test lines into one script so both run on the same server start, for example
     * 5 setup lines plus 6 test lines make 11.
     */
    private String runAfterSurvivalSide(String... lines) throws IOException {
        String[] all = new String[SURVIVAL_SIDE.length + lines.length];
        System.arraycopy(SURVIVAL_SIDE, 0, all, 0, SURVIVAL_SIDE.length);
        System.arraycopy(lines, 0, all, SURVIVAL_SIDE.length, lines.length);
        return run(world, all);
    }

    @Test
    void enterSavesTheSurvivalSideAndBuildsTheChamber() throws IOException {
        // The three block reads are at y 0, y 3 and y 7 of the chamber, and the assertion wants
        // them as three consecutive output lines.
        String out = runAfterSurvivalSide("as P /testchamber enter", "info P", "block testchamber:test_chamber 0 0 0",
                "block testchamber:test_chamber 3 3 -3", "block testchamber:test_chamber 5 7 0", "stop");
        // Inside, P stands at 0.50 5.00 0.50 in creative with an empty inventory and ender chest,
        // yet still has health 14.0, so only items and ender chest are swapped, not health.
        assertHas(out, "[P] You entered the test chamber.", "P: testchamber:test_chamber 0.50 5.00 0.50 creative health 14.0 food 20 xp 0 "
                + "inventory [] ender []", "minecraft:bedrock\nminecraft:grass_block\ntestchamber:test_chamber_portal[axis=z]");
        // The survival side is persisted on enter: it comes back after a restart.
        assertHas(run(world, "join P", "info P"), SURVIVAL_INFO, "[P] Your survival side was restored on login.");
    }

    @Test
    void leaveRestoresTheSurvivalSideAndDropsTheRecord() throws IOException {
        // The tnt given inside must not follow P out: SURVIVAL_INFO lists only the three diamonds,
        // and status then reports no saved record.
        String out = runAfterSurvivalSide("as P /testchamber enter", "give P minecraft:tnt 1", "as P /testchamber leave", "info P",
                "as P /testchamber status");
        assertHas(out, "[P] You left the test chamber.", SURVIVAL_INFO, "[P] Saved state: no");
    }

    @Test
    void statusShowsTheRowsAndTheOriginalPositionOnlyWithARecord() throws IOException {
        // A fresh player answers no on every row and gets no Original position row at all.
        String before = run(world, "join P", "op P", "as P /testchamber status");
        assertHas(before, "[P] Test chamber status:", "[P] In chamber dimension: no", "[P] Saved state: no", "[P] Active state: no",
                "[P] Stored test inventory: no", "[P] Persist test inventory: no");
        assertLacks(before, "Original position");
        // Entering from the nether at 1.25 70 -3.5 makes the Original position row print those
        // coordinates with two decimals.
        String during = run(world, "join P", "op P", "tp P minecraft:the_nether 1.25 70 -3.5", "as P /testchamber enter",
                "as P /testchamber status");
        assertHas(during, "[P] In chamber dimension: yes", "[P] Saved state: yes", "[P] Active state: yes",
                "[P] Original position: minecraft:the_nether at 1.25, 70.00, -3.50");
    }

    @Test
    void resetWipesStoredTestInventoriesAndClearsTheLiveOneOnlyInTheChamber() throws IOException {
        // B is opped only after the first reset, which shows reset works on a player without op.
        // Outside the chamber it leaves B's live apple in place; inside, it empties the live
        // creative inventory, tnt included, while the saved record stays.
        String out = run(world, "join A", "op A", "join B", "give B minecraft:apple 1", "as A /testchamber reset B", "info B",
                "op B", "as B /testchamber status", "as B /testchamber enter", "give B minecraft:tnt 1", "as A /testchamber reset B", "info B");
        assertHas(out, "[A] Reset the test inventory of B.", "B: minecraft:overworld 0.50 64.00 0.50 survival health 20.0 food 20 xp 0 "
                + "inventory [minecraft:apple x1]", "[B] Saved state: yes", "B: testchamber:test_chamber 0.50 5.00 0.50 creative health 20.0 "
                + "food 20 xp 0 inventory [] ender []");
    }

    @Test
    void recoverRestoresTheSurvivalSideAndKeepsTheRecord() throws IOException {
        // recover B fails because no B ever joined. recover P before enter answers P with No saved
        // inventory. After enter, recover brings SURVIVAL_INFO back while status shows the record
        // kept but not active. The last info still lists the apple beside the three diamonds after
        // a second recover.
        String out = runAfterSurvivalSide("join A", "op A", "as A /testchamber recover B", "as A /testchamber recover P", "as P /testchamber enter",
                "as A /testchamber recover P", "info P", "as P /testchamber status", "give P minecraft:apple 1", "as A /testchamber recover P",
                "info P");
        assertHas(out, "[A] error: No player was found", "[P] No saved inventory.", "[A] Recovered the survival side of P.", SURVIVAL_INFO,
                "[P] Saved state: yes", "[P] Active state: no", "inventory [minecraft:diamond x3, minecraft:apple x1]");
    }

    @Test
    void playerCommandsNeedOpUnlessAllowedAndAdminCommandsAlwaysNeedOp() throws IOException {
        // Without op, P's enter is refused as an unknown command. The console runs reset and
        // recover without a player, and recover P with no record answers P.
        assertHas(run(world, "join P", "as P /testchamber enter", "as P /testchamber status", "/testchamber reset P", "/testchamber recover P"),
                "[P] error: Unknown or incomplete command", "[Server] Reset the test inventory of P.", "[P] No saved inventory.");
        ChamberServer.config(world, "allowPlayerCommands = true");
        // With allowPlayerCommands, P needs no op for enter, status and leave, but at least one of
        // reset and recover is still refused.
        String allowed = run(world, "join P", "as P /testchamber enter", "as P /testchamber status", "as P /testchamber reset P",
                "as P /testchamber recover P", "as P /testchamber leave");
        assertHas(allowed, "[P] You entered the test chamber.", "[P] Active state: yes", "[P] error: Unknown or incomplete command",
                "[P] You left the test chamber.");
    }

    @Test
    void enterAndLeaveRefusals() throws IOException {
        // The console has no player to enter. P leaves before ever entering and then enters twice.
        // Q reaches the chamber by tp instead of enter, so Q has no state to leave with.
        String out = run(world, "join P", "op P", "/testchamber enter", "as P /testchamber leave", "as P /testchamber enter",
                "as P /testchamber enter", "join Q", "op Q", "tp Q testchamber:test_chamber 0 5 0", "as Q /testchamber leave");
        assertHas(out, "[Server] error: A player is required to run this command here", "[P] You are not in the test chamber.",
                "[P] You are already in the test chamber.", "[Q] You have no active test chamber state.");
    }

    @Test
    void persistTestInventoryKeepsTheTestSideForTheNextEnter() throws IOException {
        ChamberServer.config(world, "persistTestInventory = true");
        // With persistTestInventory, leaving stores the test side and status reports it, and the
        // next enter brings back the tnt x4 and redstone x9 instead of an empty side.
        String out = runAfterSurvivalSide("as P /testchamber enter", "give P minecraft:tnt 4", "ender P minecraft:redstone 9",
                "as P /testchamber leave", "info P", "as P /testchamber status", "as P /testchamber enter", "info P");
        assertHas(out, SURVIVAL_INFO, "[P] Stored test inventory: yes", "P: testchamber:test_chamber 0.50 5.00 0.50 creative health 14.0 "
                + "food 20 xp 0 inventory [minecraft:tnt x4] ender [minecraft:redstone x9]");
    }

    @Test
    void withoutEnderChestIsolationTheEnderChestIsShared() throws IOException {
        ChamberServer.config(world, "isolateEnderChest = false");
        // With isolateEnderChest off, the survival emeralds show inside and the redstone added
        // inside is still there after leave.
        String out = runAfterSurvivalSide("as P /testchamber enter", "ender P minecraft:redstone 1", "info P", "as P /testchamber leave", "info P");
        assertHas(out, "inventory [] ender [minecraft:emerald x2, minecraft:redstone x1]",
                "inventory [minecraft:diamond x3] ender [minecraft:emerald x2, minecraft:redstone x1]");
    }
}
