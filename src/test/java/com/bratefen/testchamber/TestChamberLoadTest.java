/*
 * Checks in one run that loading the mod wires up its parts: entryY 9.0 raises the arrival height
 * to 9.00, the chamber holds a z-axis portal, the command works and a hit of 100 inside is
 * cancelled.
 */
package com.bratefen.testchamber;

import static com.bratefen.testchamber.ChamberServer.assertHas;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestChamberLoadTest {
    @TempDir
    Path world;

    @Test
    void loadRegistersBlockConfigHandlersAndCommand() throws IOException {
        ChamberServer.config(world, "entryY = 9.0");
        String out = ChamberServer.run(world, "join P", "op P", "as P /testchamber enter", "info P",
                "block testchamber:test_chamber 5 5 -1", "hurt P 100");
        assertHas(out, "P: testchamber:test_chamber 0.50 9.00 0.50 creative", "testchamber:test_chamber_portal[axis=z]",
                "[P] You cannot die in the test chamber.");
    }
}
