/*
 * Registers the mod's one portal block through a deferred register and exposes it once
 * registration has run. register must be given the event bus during setup before portalBlock is
 * called, because the deferred holder only resolves after the registry event.
 */
package com.bratefen.testchamber.registry;

import com.bratefen.testchamber.TestChamber;
import com.bratefen.testchamber.world.TestChamberPortalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TestChamberBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(TestChamber.MOD_ID);

    /**
     * A hardness of -1 makes the block unbreakable. It has no collision and no occlusion, gives
     * light level 12 in every state, drops nothing and cannot be moved by pistons.
     */
    public static final DeferredBlock<TestChamberPortalBlock> TEST_CHAMBER_PORTAL = BLOCKS.registerBlock(
            "test_chamber_portal",
            TestChamberPortalBlock::new,
            BlockBehaviour.Properties.of()
                    .noCollission()
                    .noOcclusion()
                    .strength(-1.0F, 3600000.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(state -> 12)
                    .noLootTable()
                    .pushReaction(PushReaction.BLOCK)
    );

    private TestChamberBlocks() {
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }

    public static Block portalBlock() {
        return TEST_CHAMBER_PORTAL.get();
    }
}
