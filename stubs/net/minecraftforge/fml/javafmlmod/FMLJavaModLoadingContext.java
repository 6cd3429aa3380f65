// Stand-in for the host (Forge 47): what the host hands a mod it builds: its own bus, and where it
// registers configs and extension points.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Holds one mod's own bus, its configs in registration order and one supplier per extension point,
 * which the game start reads back.
 */
public final class FMLJavaModLoadingContext {
    private final String modId;
    private final EventBus modBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public EventBus getModEventBus() {
        return modBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> supplier) {
        extensions.put(point, supplier);
    }

    public List<ModConfig> configs() {
        return configs;
    }

    public <T> T extension(Class<T> point) {
        Supplier<?> supplier = extensions.get(point);
        return supplier == null ? null : point.cast(supplier.get());
    }
}
