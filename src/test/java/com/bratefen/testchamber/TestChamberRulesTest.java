/*
 * Checks the rules that hold while a player is in the chamber. These cover login, logout and
 * restart handling of the saved sides, blocked exits, forced creative, cancelled death, natural
 * spawns and forced daytime. Each test drives one console run, or two on the same world folder to
 * cover a restart. A config key written before a later run turns one rule off to show the
 * difference.
 */
package com.bratefen.testchamber;

import static com.bratefen.testchamber.ChamberServer.assertHas;
import static com.bratefen.testchamber.ChamberServer.assertLacks;
import static com.bratefen.testchamber.ChamberServer.config;
import static com.bratefen.testchamber.ChamberServer.run;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestChamberRulesTest {
    /**
     * The survival side here is the overworld arrival spot at full health with two diamonds, since
     * no test in this class hurts P first.
     */
    private static final String SURVIVAL_INFO = "P: minecraft:overworld 0.50 64.00 0.50 survival health 20.0 food 20 xp 0 inventory [minecraft:diamond x2]";
    /**
     * The test side shows creative with the tnt given inside, even where a gamemode survival line
     * ran before the quit.
     */
    private static final String TEST_SIDE_INFO = "P: testchamber:test_chamber 0.50 5.00 0.50 creative health 20.0 food 20 xp 0 inventory [minecraft:tnt x1]";

    @TempDir
    Path world;

    @Test
    void loginWithAnActiveStateRestoresTheSurvivalSide() throws IOException {
        assertHas(run(world, "join P", "op P", "give P minecraft:diamond 2", "as P /testchamber enter", "quit P", "join P", "info P"),
                "[P] Your survival side was restored on login.", SURVIVAL_INFO);
    }

    @Test
    void withoutReturnToOriginalLoginReappliesTheTestSideSavedOnLogout() throws IOException {
        // With returnToOriginalOnLogin off, a rejoin keeps the test side instead of restoring
        // survival.
        config(world, "returnToOriginalOnLogin = false");
        // gamemode survival before the quit shows that the reapplied side is creative again,
        // whatever mode P had when leaving.
        String[] enterAndQuit = {"join P", "op P", "give P minecraft:diamond 2", "as P /testchamber enter", "give P minecraft:tnt 1",
                "gamemode P survival", "quit P", "join P", "info P", "stop"};
        assertHas(run(world, enterAndQuit), TEST_SIDE_INFO);
        // After a restart the player joins in the overworld and is sent into the chamber.
        assertHas(run(world, "join P", "info P"), TEST_SIDE_INFO);
    }

    @Test
    void savedStatesComeBackAfterARestart() throws IOException {
        // The first run stops while P is still inside, so only the saved state can bring the
        // survival side back on the next join.
        run(world, "join P", "op P", "give P minecraft:diamond 2", "as P /testchamber enter", "stop");
        assertHas(run(world, "join P", "info P"), "[P] Your survival side was restored on login.", SURVIVAL_INFO);
    }

    @Test
    void leavingTheChamberByTeleportIsBlockedButTheServicesOwnTeleportsAreNot() throws IOException {
        // The service's own leave must not trigger the exit block message.
        String leave = run(world, "join P", "op P", "give P minecraft:diamond 2", "as P /testchamber enter", "as P /testchamber leave");
        assertLacks(leave, "Exit blocked");
        // After the blocked tp to 10 70 10 in the nether, info shows P on the survival side at the
        // overworld spot instead.
        String out = run(world, "join P", "op P", "give P minecraft:diamond 2", "as P /testchamber enter",
                "tp P minecraft:the_nether 10 70 10", "info P");
        assertHas(out, "[P] Exit blocked: leave the test chamber with /testchamber leave.", SURVIVAL_INFO);
    }

    @Test
    void creativeIsForcedBackInsideTheChamber() throws IOException {
        // P is set to survival inside, and after 20 ticks info shows creative again at the arrival
        // spot.
        String out = run(world, "join P", "op P", "as P /testchamber enter", "gamemode P survival", "tick 20", "info P");
        assertHas(out, "P: testchamber:test_chamber 0.50 5.00 0.50 creative");
    }

    @Test
    void deathIsCancelledOnlyInsideTheChamber() throws IOException {
        // Inside, a hit of 100 prints the message and the next info line shows health 20.0. After
        // leave, the same hit kills P.
        String out = run(world, "join P", "op P", "as P /testchamber enter", "hurt P 100", "info P", "as P /testchamber leave", "hurt P 100");
        assertHas(out, "[P] You cannot die in the test chamber.\nP: testchamber:test_chamber 0.50 5.00 0.50 creative health 20.0", "P died");
    }

    @Test
    void naturalSpawnsAreDeniedInTheChamberUnlessAllowed() throws IOException {
        // Each spawn line prints one verdict, so the expected text is three lines in order: only a
        // natural spawn in the chamber is denied.
        String[] checks = {"spawn testchamber:test_chamber natural", "spawn testchamber:test_chamber spawn_egg", "spawn minecraft:overworld natural"};
        assertHas(run(world, checks), "denied\nallowed\nallowed");
        config(world, "allowNaturalMobSpawning = true");
        assertHas(run(world, checks), "allowed\nallowed\nallowed");
    }

    @Test
    void dayIsForcedEvery200TicksUnlessTurnedOff() throws IOException {
        // After 199 ticks the chamber clock reads 199. The next tick, the 200th, sets it to 6000
        // while the overworld reads 200. With forceDay off, 200 ticks leave the chamber at 200.
        assertHas(run(world, "tick 199", "time testchamber:test_chamber", "tick", "time testchamber:test_chamber", "time minecraft:overworld"),
                "199\n6000\n200");
        config(world, "forceDay = false");
        assertHas(run(world, "tick 200", "time testchamber:test_chamber"), "200");
    }
}
