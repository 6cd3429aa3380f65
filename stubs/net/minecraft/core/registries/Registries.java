// Stand-in for the host (Minecraft 1.20.1): the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Builds each registry key from one shared root location and the registry's name.
 */
public final class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("root");
    public static final ResourceKey<Registry<Block>> f_256747_ = ResourceKey.create(ROOT, new ResourceLocation("block"));
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.create(ROOT, new ResourceLocation("dimension"));

    private Registries() {
    }
}
