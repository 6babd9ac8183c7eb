// Stand-in for Minecraft's DimensionDataStorage: loads saved data from its folder on first use and writes the dirty ones back.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            try {
                // Registries are passed as null here, unlike the game, which gives the server's.
                return Files.exists(file)
                        ? factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), null)
                        : factory.constructor().get();
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                CompoundTag root = new CompoundTag();
                // Unlike the game, no data version is written beside the data compound.
                root.put("data", entry.getValue().save(new CompoundTag(), null));
                NbtIo.writeCompressed(root, folder.resolve(entry.getKey() + ".dat"));
                entry.getValue().setDirty(false);
            }
        }
    }
}
