/*
 * Read-only BlockGetter over a ServerLevel that reads only chunks the chunk source returns. A
 * position passing m_151570_, or lying in a missing chunk, reads as the default state of
 * Blocks.f_50016_. A missing chunk also clears complete, so the caller can check afterwards
 * whether every read came from a real chunk.
 */
package dev.dorvivel.forge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

final class PreviewRay implements BlockGetter {
    private final ServerLevel level;
    /**
     * Starts true and only ever flips to false, so one instance covers one run of reads.
     */
    private boolean complete = true;

    PreviewRay(ServerLevel level) {
        this.level = level;
    }

    boolean complete() {
        return complete;
    }

    @Override
    public BlockState m_8055_(BlockPos position) {
        if (level.m_151570_(position)) return Blocks.f_50016_.m_49966_();
        LevelChunk chunk = level.m_7726_().m_7131_(position.m_123341_() >> 4, position.m_123343_() >> 4);
        if (chunk == null) {
            complete = false;
            return Blocks.f_50016_.m_49966_();
        }
        return chunk.m_8055_(position);
    }

    @Override
    public FluidState m_6425_(BlockPos position) { return m_8055_(position).m_60819_(); }

    @Override
    public BlockEntity m_7702_(BlockPos position) {
        // There is no height check here, and a missing chunk gives null without clearing complete.
        LevelChunk chunk = level.m_7726_().m_7131_(position.m_123341_() >> 4, position.m_123343_() >> 4);
        return chunk == null ? null : chunk.m_7702_(position);
    }

    @Override
    public int m_141928_() { return level.m_141928_(); }

    @Override
    public int m_141937_() { return level.m_141937_(); }
}
