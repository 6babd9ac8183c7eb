/*
 * Declares the server config spec for the chamber. Every key sits in the test_chamber section, and
 * each field is a handle whose get() returns the value currently loaded. SPEC is built once in the
 * static initializer, after all values are defined, and TestChamber registers it. The booleans are
 * switches; ENTRY_X, ENTRY_Y and ENTRY_Z are range-checked doubles.
 */
package com.bratefen.testchamber.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TestChamberConfig {
    /**
     * Assigned last in the static block. A value defined after build() would not be part of the
     * spec.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue PERSIST_TEST_INVENTORY;
    public static final ModConfigSpec.BooleanValue ALLOW_NATURAL_MOB_SPAWNING;
    public static final ModConfigSpec.BooleanValue ALLOW_CREATIVE_SPAWN_EGGS;
    public static final ModConfigSpec.BooleanValue FORCE_DAY;

    public static final ModConfigSpec.DoubleValue ENTRY_X;
    public static final ModConfigSpec.DoubleValue ENTRY_Y;
    public static final ModConfigSpec.DoubleValue ENTRY_Z;

    public static final ModConfigSpec.BooleanValue CLEAR_TEST_INVENTORY_ON_LEAVE;
    public static final ModConfigSpec.BooleanValue ISOLATE_ENDER_CHEST;
    public static final ModConfigSpec.BooleanValue HANDLE_CURIOS;
    public static final ModConfigSpec.BooleanValue RETURN_TO_ORIGINAL_ON_LOGIN;
    public static final ModConfigSpec.BooleanValue ALLOW_PLAYER_COMMANDS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens the section and pop closes it, so every define must stay between them to land
        // under test_chamber in the file.
        builder.push("test_chamber");
        PERSIST_TEST_INVENTORY = builder.define("persistTestInventory", false);
        ALLOW_NATURAL_MOB_SPAWNING = builder.define("allowNaturalMobSpawning", false);
        ALLOW_CREATIVE_SPAWN_EGGS = builder.define("allowCreativeSpawnEggs", true);
        FORCE_DAY = builder.define("forceDay", true);
        // Values outside these bounds fail validation when the config loads. X and Z are bounded
        // to plus or minus 30 million, and Y to plus or minus 2032.
        ENTRY_X = builder.defineInRange("entryX", 0.5D, -30000000.0D, 30000000.0D);
        ENTRY_Y = builder.defineInRange("entryY", 5.0D, -2032.0D, 2032.0D);
        ENTRY_Z = builder.defineInRange("entryZ", 0.5D, -30000000.0D, 30000000.0D);
        CLEAR_TEST_INVENTORY_ON_LEAVE = builder.define("clearTestInventoryOnLeave", true);
        ISOLATE_ENDER_CHEST = builder.define("isolateEnderChest", true);
        HANDLE_CURIOS = builder.comment("Reserved for a future optional Curios integration. Current build has no Curios compile dependency.")
                .define("handleCurios", false);
        RETURN_TO_ORIGINAL_ON_LOGIN = builder.comment("If true, players who log in with an active chamber state are restored to their original saved position immediately.")
                .define("returnToOriginalOnLogin", true);
        ALLOW_PLAYER_COMMANDS = builder.comment("If true, non-OP players may use /testchamber enter, leave and status. Admin reset/recover remain OP-only.")
                .define("allowPlayerCommands", false);
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Holds only static handles and is never instantiated.
     */
    private TestChamberConfig() {
    }
}
