// Stand-in for the host (Minecraft 1.20.1): a dimension's blocks, chunks and clock. Blocks never
// placed read as air.
package net.minecraft.world.level;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    private final ChunkSource chunks;
    private final WorldBorder border = new WorldBorder();

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, Set<Long> chunks) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.chunks = new ChunkSource(this, chunks);
    }

    public static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION.m_135782_(), new ResourceLocation(path));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        // Every position reads as holding no fluid in this stub, while the host reads the fluid
        // stored in the block.
        return FluidState.EMPTY;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    /** Removes the block: the position reads as air afterwards. */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return blocks.remove(pos) != null;
    }

    /** Outside the build height -64..319. */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_141937_() + m_141928_();
    }

    /**
     * Every level of this stub, the nether too, spans -64 to 319; the host takes the range from
     * the dimension type, so its nether spans 0 to 255.
     */
    @Override
    public int m_141937_() {
        return -64;
    }

    @Override
    public int m_141928_() {
        return 384;
    }

    public ChunkSource m_7726_() {
        return chunks;
    }

    public abstract long m_46467_();

    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    /** Places a block, as world generation or a player placing it would. */
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** Counts dropped items; only the server level keeps them. */
    public void drop(BlockState state) {
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public Set<Long> loadedChunks() {
        return chunks.loaded();
    }
}
