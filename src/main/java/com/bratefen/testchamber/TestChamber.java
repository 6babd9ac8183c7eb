/*
 * Entry point for the mod. The constructor registers blocks on the mod event bus and a server-side
 * config spec. It then registers the gameplay event handlers and command registration on the
 * NeoForge game bus, and logs a load message. TEST_CHAMBER_LEVEL is the dimension key that
 * commands, events and the service compare against to decide whether a player or level is in the
 * chamber.
 */
package com.bratefen.testchamber;

import com.bratefen.testchamber.command.TestChamberCommands;
import com.bratefen.testchamber.config.TestChamberConfig;
import com.bratefen.testchamber.event.TestChamberEvents;
import com.bratefen.testchamber.registry.TestChamberBlocks;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

@Mod(TestChamber.MOD_ID)
public class TestChamber {
    public static final String MOD_ID = "testchamber";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Built once as a constant, so every dimension check compares against the same key with
     * equals.
     */
    public static final ResourceKey<Level> TEST_CHAMBER_LEVEL = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "test_chamber")
    );

    public TestChamber(IEventBus modEventBus, ModContainer modContainer) {
        TestChamberBlocks.register(modEventBus);
        // SERVER type makes the values load with the server world. The static handles in
        // TestChamberConfig are read later, from commands and events, not during construction.
        modContainer.registerConfig(ModConfig.Type.SERVER, TestChamberConfig.SPEC);
        NeoForge.EVENT_BUS.register(new TestChamberEvents());
        // Commands are rebuilt each time this event fires, which happens on server start and on
        // datapack reload.
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        LOGGER.info("[TestChamber] Loaded");
    }

    private void registerCommands(RegisterCommandsEvent event) {
        TestChamberCommands.register(event.getDispatcher());
    }
}
