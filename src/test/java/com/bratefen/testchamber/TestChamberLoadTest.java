package com.bratefen.testchamber;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
        assertTrue(out.contains("P: testchamber:test_chamber 0.50 9.00 0.50 creative"), out);
        assertTrue(out.contains("testchamber:test_chamber_portal[axis=z]"), out);
        assertTrue(out.contains("[P] You cannot die in the test chamber."), out);
    }
}
