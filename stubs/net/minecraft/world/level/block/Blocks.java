// Stand-in for the host (Minecraft 1.20.1): air and the few blocks the example and tests place.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block f_50016_ = new Block("air") {
        @Override
        public boolean air() {
            return true;
        }
    };
    /**
     * Each block here holds only the tag shown, while the host's blocks carry more, such as
     * minecraft:mineable/axe for logs.
     */
    public static final Block OAK_LOG = new Block("oak_log").tag(BlockTags.f_13106_);
    public static final Block BIRCH_LOG = new Block("birch_log").tag(BlockTags.f_13106_);
    public static final Block SPRUCE_LOG = new Block("spruce_log").tag(BlockTags.f_13106_);
    public static final Block STRIPPED_OAK_LOG = new Block("stripped_oak_log").tag(BlockTags.f_13106_);
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves").tag(BlockTags.f_13035_);
    public static final Block BIRCH_LEAVES = new LeavesBlock("birch_leaves").tag(BlockTags.f_13035_);
    public static final Block DIRT = new Block("dirt").tag(BlockTags.f_144274_);
    public static final Block GRASS_BLOCK = new Block("grass_block").tag(BlockTags.f_144274_);
    public static final Block STONE = new Block("stone");

    private Blocks() {
    }
}
