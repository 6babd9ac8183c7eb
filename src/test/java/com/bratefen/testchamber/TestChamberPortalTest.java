/*
 * Builds crying-obsidian frames with setblock lines, lights them by using flint and steel on a
 * frame block, and reads single blocks back. Each test checks those reads, or counts how often a
 * block name occurs in the output. Together the tests cover filling a frame, walking through in
 * both directions, breaking a frame, and which frame shapes and sizes light a portal.
 */
package com.bratefen.testchamber;

import static com.bratefen.testchamber.ChamberServer.assertHas;
import static com.bratefen.testchamber.ChamberServer.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestChamberPortalTest {
    private static final String PORTAL_X = "testchamber:test_chamber_portal[axis=x]";

    @TempDir
    Path world;

    /**
     * Lines that build a crying-obsidian frame in the overworld around the interior whose
     * bottom-left cell is x, y, z, running along the x or z axis.
     */
    private static List<String> frame(char axis, int x, int y, int z, int width, int height, boolean corners) {
        // The loops cover the interior plus a one-block ring around it, w from -1 to width and h
        // from -1 to height. A cell gets a block when it lies on a side column or an end row, and
        // a corner cell only when corners is set. For width 2 and height 3 that is 4 by 5 cells
        // minus the 6 interior cells, so 14 blocks, or 10 without corners.
        List<String> lines = new ArrayList<>();
        for (int w = -1; w <= width; w++) {
            for (int h = -1; h <= height; h++) {
                boolean side = w == -1 || w == width;
                boolean end = h == -1 || h == height;
                if ((side || end) && (corners || !(side && end))) {
                    // On the x axis the frame runs along x at a fixed z, and on the z axis along z
                    // at a fixed x. y always moves with h.
                    lines.add(String.format("setblock minecraft:overworld %d %d %d minecraft:crying_obsidian",
                            axis == 'x' ? x + w : x, y + h, axis == 'x' ? z : z + w));
                }
            }
        }
        return lines;
    }

    /** A 2x3 frame at z 10, lit by P, who also holds 2 diamonds. */
    private String runWithLitPortal(String... lines) throws IOException {
        // The interior spans x 1 to 2 and y 65 to 67 at z 10, so the bottom frame row is at y 64.
        // The use line clicks the top face of the frame block just under the interior's
        // bottom-left cell.
        List<String> all = frame('x', 1, 65, 10, 2, 3, true);
        all.addAll(List.of("join P", "give P minecraft:flint_and_steel", "give P minecraft:diamond 2", "use P 1 64 10 up"));
        all.addAll(List.of(lines));
        return ChamberServer.run(world, all.toArray(String[]::new));
    }

    private static int count(String out, String part) {
        // A limit of -1 keeps trailing empty pieces, so n matches always give n+1 pieces. For
        // example "a,b," split on "," gives 3 pieces, which is 2 matches, where the default limit
        // would drop the empty end.
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void lightingFillsTheFrameWearsTheFlintAndSteelAndPlacesNoFire() throws IOException {
        // There is one read per interior cell, 2 by 3 cells, so six x-axis portal names are
        // expected.
        String out = runWithLitPortal("block minecraft:overworld 1 65 10", "block minecraft:overworld 2 65 10", "block minecraft:overworld 1 66 10",
                "block minecraft:overworld 2 66 10", "block minecraft:overworld 1 67 10", "block minecraft:overworld 2 67 10", "info P");
        // The clicked cell above the frame block holds a portal block, not fire.
        assertEquals(6, count(out, PORTAL_X), out);
        // Damage 1 on the one flint and steel shows that lighting cost a single use, and the
        // diamonds are untouched.
        assertHas(out, "inventory [minecraft:flint_and_steel x1 (damage 1), minecraft:diamond x2]");
    }

    @Test
    void walkingIntoThePortalEntersAndTheReturnPortalLeavesBesideIt() throws IOException {
        // 1.5 65 10.3 lies in the interior cell at 1 65 10. The second tp goes to the chamber's
        // return portal cell at 5 5 -1, because -0.5 floors to -1.
        String out = runWithLitPortal("tp P minecraft:overworld 1.5 65 10.3", "tick", "info P", "tp P testchamber:test_chamber 5.5 5 -0.5",
                "tick", "info P");
        // On leaving, P lands at z 9.15, just outside the portal's plane at z 10, with the worn
        // flint and steel and the diamonds.
        assertHas(out, "P: testchamber:test_chamber 0.50 5.00 0.50 creative", "[P] You left the test chamber.",
                "P: minecraft:overworld 1.50 65.00 9.15 survival health 20.0 food 20 xp 0 inventory [minecraft:flint_and_steel x1 (damage 1), "
                        + "minecraft:diamond x2]");
    }

    @Test
    void breakingAFrameBlockRemovesThePortal() throws IOException {
        // The reads are the broken frame block plus four interior cells from the bottom and top
        // rows, so all five must print as air.
        String out = runWithLitPortal("break P 1 64 10", "block minecraft:overworld 1 64 10", "block minecraft:overworld 1 65 10",
                "block minecraft:overworld 2 65 10", "block minecraft:overworld 1 67 10", "block minecraft:overworld 2 67 10");
        assertEquals(5, count(out, "minecraft:air"), out);
    }

    @Test
    void frameRules() throws IOException {
        // Several frames are lit in one run, so P gets more than one flint and steel.
        List<String> lines = new ArrayList<>(List.of("join P", "give P minecraft:flint_and_steel 5"));
        // Smallest interior on the z axis with no corners; largest interior on the x axis.
        lines.addAll(frame('z', 40, 65, 1, 2, 3, false));
        // The z-axis frame's interior spans z 1 to 2 at x 40, and the two reads are its
        // bottom-left and top-right cells.
        lines.addAll(List.of("use P 40 64 1 up", "block minecraft:overworld 40 65 1", "block minecraft:overworld 40 67 2"));
        // An interior of 21 by 21 spans x 1 to 21 and y 65 to 85, and its two far corners are
        // read.
        lines.addAll(frame('x', 1, 65, 30, 21, 21, true));
        lines.addAll(List.of("use P 1 64 30 up", "block minecraft:overworld 1 65 30", "block minecraft:overworld 21 85 30"));
        // A side block missing: vanilla fire, no portal.
        List<String> open = frame('x', 1, 65, 50, 2, 3, true);
        // The removed block is w equal to width on the right side, x 1+2=3, at h 1, y 66, which
        // leaves the frame open.
        open.remove("setblock minecraft:overworld 3 66 50 minecraft:crying_obsidian");
        lines.addAll(open);
        // In the open frame the clicked cell gets fire and the cell above it stays air.
        lines.addAll(List.of("use P 1 64 50 up", "block minecraft:overworld 1 65 50", "block minecraft:overworld 2 66 50"));
        // Stone gets vanilla fire; a portal block with no frame takes no one anywhere.
        lines.addAll(List.of("setblock minecraft:overworld 60 64 0 minecraft:stone", "use P 60 64 0 up", "block minecraft:overworld 60 65 0",
                "setblock minecraft:overworld 70 64 0 testchamber:test_chamber_portal", "tp P minecraft:overworld 70.5 64 0.5", "tick", "info P"));
        // After the frameless portal block, P stands inside it for a tick and must still be at
        // 70.50 64.00 0.50 in the overworld.
        String out = ChamberServer.run(world, lines.toArray(String[]::new));
        // The seven block reads and the info line must appear in exactly this order as consecutive
        // lines.
        assertHas(out, "testchamber:test_chamber_portal[axis=z]\ntestchamber:test_chamber_portal[axis=z]\n" + PORTAL_X + "\n" + PORTAL_X
                + "\nminecraft:fire\nminecraft:air\nminecraft:fire\nP: minecraft:overworld 70.50 64.00 0.50");
        // No entered message anywhere shows that none of the lit frames and not the frameless
        // block took P into the chamber.
        assertLacks(out, "entered");
    }
}
