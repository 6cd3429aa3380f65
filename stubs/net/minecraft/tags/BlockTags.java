// Stand-in for the host (Minecraft 1.20.1): the game's own block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13106_ = tag("logs");
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_144274_ = tag("dirt");

    private BlockTags() {
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(path));
    }
}
