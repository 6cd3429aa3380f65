/*
 * Adapts a ServerLevel to DecayWorld for LeafDecay. It reads blocks only from chunks the chunk
 * source returns and classifies them with its own TreeClassifier.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.DecayWorld;
import dev.dorvivel.core.Position;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

final class MinecraftDecayWorld implements DecayWorld {
    private final ServerLevel level;
    private final TreeClassifier classifier = new TreeClassifier();

    MinecraftDecayWorld(ServerLevel level) {
        this.level = level;
    }

    @Override
    public Cell read(Position position) {
        BlockPos pos = MinecraftTreeWorld.blockPos(position);
        // Positions passing m_151570_ read as EMPTY. A missing chunk reads as MISSING instead, so
        // callers can tell unknown cells from open ones.
        if (level.m_151570_(pos)) return Cell.EMPTY;
        LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (chunk == null) return Cell.MISSING;
        return classifier.decayCell(chunk.m_8055_(pos));
    }
}
