package com.bratefen.testchamber;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod from target/classes the way the stand-in host does (once per JVM) and runs
 * console lines on a world folder.
 */
final class ChamberServer {
    static {
        try {
            Main.loadMods(List.of(Path.of("target/classes")));
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    private ChamberServer() {
    }

    /** Writes these keys under [test_chamber] in the world's SERVER config. */
    static void config(Path world, String... keys) throws IOException {
        Path file = world.resolve("serverconfig/testchamber-server.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[test_chamber]\n" + String.join("\n", keys) + "\n");
    }

    /** Starts a server on the world, runs the lines and returns what the console printed. */
    static String run(Path world, String... lines) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MinecraftServer(world, new PrintStream(out, true, StandardCharsets.UTF_8))
                .run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Asserts that the output holds each part. */
    static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), () -> "missing <" + part + "> in:\n" + out);
        }
    }

    /** Asserts that the output holds none of the parts. */
    static void assertLacks(String out, String... parts) {
        for (String part : parts) {
            assertFalse(out.contains(part), () -> "unexpected <" + part + "> in:\n" + out);
        }
    }
}
