// Stand-in for NeoForge's DeferredRegister: entries are created and registered when RegisterEvent is posted on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    protected final String namespace;
    protected final List<Runnable> entries = new ArrayList<>();

    protected DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public void register(IEventBus bus) {
        // Runs all entries on every RegisterEvent without a registry check; NeoForge posts one per
        // registry and registers only into the matching one.
        bus.addListener(RegisterEvent.class, event -> entries.forEach(Runnable::run));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(namespace);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory, BlockBehaviour.Properties properties) {
            String id = namespace + ":" + name;
            DeferredBlock<B> holder = new DeferredBlock<>(id);
            entries.add(() -> holder.value = net.minecraft.world.level.block.Blocks.register(id, factory.apply(properties)));
            return holder;
        }
    }
}
