/*
 * Adapts a ServerLevel to TreeWorld. Each read classifies the block with TreeClassifier and, for
 * logs, remembers the exact BlockState seen. expectedStates later turns those states into the map
 * a ForgeFellingJob checks before each break, so the same instance must do the reads and then
 * build the map. Static helpers convert between Position and BlockPos and test whether a chunk is
 * present.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.Position;
import dev.dorvivel.core.TreeBlock;
import dev.dorvivel.core.TreeWorld;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

final class MinecraftTreeWorld implements TreeWorld {
    private final TreeClassifier classifier = new TreeClassifier();
    private final ServerLevel level;
    /**
     * Grows with every log read and is never cleared; a repeated read overwrites the earlier
     * state.
     */
    private final Map<Position,BlockState> logs = new HashMap<>();

    MinecraftTreeWorld(ServerLevel level) { this.level = level; }

    @Override
    public TreeBlock read(Position position) {
        BlockState state = stateAt(blockPos(position));
        // Positions passing m_151570_, or lying in a missing chunk, give UNAVAILABLE.
        if (state == null) return TreeBlock.UNAVAILABLE;
        return remember(position, state);
    }

    private BlockState stateAt(BlockPos position) {
        if (level.m_151570_(position)) return null;
        LevelChunk chunk = level.m_7726_().m_7131_(position.m_123341_() >> 4, position.m_123343_() >> 4);
        if (chunk == null) return null;
        return chunk.m_8055_(position);
    }

    private TreeBlock remember(Position position, BlockState state) {
        TreeBlock block = classifier.classify(state);
        if (block.kind() == TreeBlock.Kind.LOG) logs.put(position, state);
        return block;
    }

    Map<Position,BlockState> expectedStates(List<Position> positions) {
        Map<Position,BlockState> expected = new HashMap<>(positions.size());
        positions.forEach(position -> {
            BlockState state = logs.get(position);
            // Positions never read, or read as something other than a log, are left out, and the
            // felling job skips them.
            if (state != null) expected.put(position, state);
        });
        // The returned map is an immutable copy.
        return Map.copyOf(expected);
    }

    TreeBlock classify(BlockState state) { return classifier.classify(state); }

    static Position position(BlockPos position) {
        return new Position(position.m_123341_(), position.m_123342_(), position.m_123343_());
    }

    static BlockPos blockPos(Position position) {
        return new BlockPos(position.x(), position.y(), position.z());
    }

    static boolean loaded(ServerLevel level, BlockPos position) {
        // Only checks whether a chunk is present; nothing is loaded.
        return level.m_7726_().m_7131_(position.m_123341_() >> 4, position.m_123343_() >> 4) != null;
    }
}
