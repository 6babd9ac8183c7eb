// Stand-in for Minecraft's NbtIo: gzipped saved-data files, written with Java serialisation instead of binary NBT.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        // Creates missing parent folders; Minecraft's writeCompressed does not.
        Files.createDirectories(file.getParent());
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeObject(tag);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
    }
}
