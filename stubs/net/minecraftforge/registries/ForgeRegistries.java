// Stand-in for the host (Forge 47): the registries the mod reads.
package net.minecraftforge.registries;

import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = Block::id;

    private ForgeRegistries() {
    }
}
