// Stand-in for the host (Forge 47): starts a game. It builds the @Mod class with its loading
// context, loads the mod's configs from <game dir>/config and posts the registration events; it
// also reloads a changed config file and opens the mod list's config screen.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;

public final class ModLoader {
    private final Path gameDir;
    private final FMLJavaModLoadingContext context;
    private final Minecraft minecraft;

    private ModLoader(Path gameDir, FMLJavaModLoadingContext context, Minecraft minecraft) {
        this.gameDir = gameDir;
        this.context = context;
        this.minecraft = minecraft;
    }

    /** Starts a new game with this one mod; on the client also the Minecraft client. */
    public static ModLoader start(Class<?> modClass, Path gameDir, Dist side) throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS.clear();
        NetworkRegistry.clear();
        KeyMapping.clear();
        DistExecutor.side = side;
        Minecraft minecraft = side == Dist.CLIENT ? new Minecraft(gameDir) : null;
        var context = new FMLJavaModLoadingContext(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        var loader = new ModLoader(gameDir, context, minecraft);
        context.configs().forEach(config -> loader.load(config, ModConfigEvent.Loading::new));
        if (minecraft != null) {
            context.getModEventBus().post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
            context.getModEventBus().post(new RegisterGuiOverlaysEvent(minecraft.overlays()));
            minecraft.f_91066_.load();
        }
        return loader;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public Path configFile(String fileName) {
        return gameDir.resolve("config").resolve(fileName);
    }

    /** Reads a changed config file again, as the host's file watcher does. */
    public void reload(String fileName) {
        context.configs().stream().filter(config -> config.getFileName().equals(fileName))
                .forEach(config -> load(config, ModConfigEvent.Reloading::new));
    }

    /** The mod list's config button. */
    public Screen openConfigScreen(Screen parent) {
        Screen screen = context.extension(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction().apply(parent);
        minecraft.m_91152_(screen);
        return screen;
    }

    private void load(ModConfig config, Function<ModConfig, ModConfigEvent> event) {
        config.getSpec().load(configFile(config.getFileName()));
        context.getModEventBus().post(event.apply(config));
    }
}
