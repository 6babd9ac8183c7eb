// Stand-in for Minecraft's ServerLevel: a level of the console server with its saved data.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension);
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public void tickTime() {
        gameTime++;
        // Always advances here; the game advances day time only while doDaylightCycle is true.
        dayTime++;
    }
}
