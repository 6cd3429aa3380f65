// Stand-in for the host (Forge 47): the config screen a mod offers in the mod list.
package net.minecraftforge.client;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Builds the mod's config screen over the mod list, its parent. */
    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {
    }
}
