// Stand-in for Minecraft's server entry point: loads mods from jars or class folders the way FML does, then runs the console server on a world folder.
package net.minecraft.server;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    static final List<ModContainer> MODS = new ArrayList<>();
    static final List<ResourceKey<Level>> DIMENSIONS = new ArrayList<>();

    private Main() {
    }

    // Arguments: the world folder, then each mod jar or class folder.
    public static void main(String[] args) throws Exception {
        // The game reads options such as --world, not a bare world path.
        loadMods(Arrays.stream(args).skip(1).map(Path::of).toList());
        new MinecraftServer(Path.of(args[0]), System.out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    // Constructs each @Mod class whose id META-INF/neoforge.mods.toml lists, with its own mod bus, then posts RegisterEvent
    // on it; also reads the mods' en_us lang files and their data/<ns>/dimension/<name>.json dimensions.
    @SuppressWarnings("unchecked")
    public static void loadMods(List<Path> paths) throws Exception {
        for (Path path : paths) {
            Path root = Files.isDirectory(path) ? path : FileSystems.newFileSystem(path).getPath("/");
            ClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, Main.class.getClassLoader());
            List<UnmodifiableConfig> mods = new TomlParser().parse(root.resolve("META-INF/neoforge.mods.toml"), FileNotFoundAction.THROW_ERROR).get("mods");
            List<String> ids = mods.stream().map(mod -> mod.<String>get("modId")).toList();
            List<String> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(Files::isRegularFile).map(file -> root.relativize(file).toString().replace('\\', '/')).sorted().toList();
            }
            for (String file : files) {
                String[] parts = file.split("/");
                if (parts.length == 4 && parts[0].equals("assets") && file.endsWith("/lang/en_us.json")) {
                    Component.LANGUAGE.putAll(new Gson().fromJson(Files.readString(root.resolve(file)), Map.class));
                } else if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && file.endsWith(".json")) {
                    // The JSON is not read; the game builds the dimension from it.
                    DIMENSIONS.add(ResourceKey.create(Registries.DIMENSION,
                            ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5))));
                } else if (file.endsWith(".class")) {
                    Class<?> type = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && ids.contains(mod.value())) {
                        IEventBus modBus = BusBuilder.builder().build();
                        ModContainer container = new ModContainer(mod.value());
                        // Only a public (IEventBus, ModContainer) constructor is found; NeoForge
                        // also accepts other argument sets, such as one with Dist or none.
                        type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                        // Posted once; NeoForge posts one RegisterEvent per registry.
                        modBus.post(new RegisterEvent());
                        MODS.add(container);
                    }
                }
            }
        }
    }
}
