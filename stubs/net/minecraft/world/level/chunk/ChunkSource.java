// Stand-in for the host (Minecraft 1.20.1): a level's chunks, of which the host has loaded some.
package net.minecraft.world.level.chunk;

import java.util.Set;

import net.minecraft.world.level.Level;

public final class ChunkSource {
    private final Level level;
    private final Set<Long> loaded;

    public ChunkSource(Level level, Set<Long> loaded) {
        this.level = level;
        this.loaded = loaded;
    }

    /** The chunk at these chunk coordinates when it is loaded, else null. */
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return loaded.contains(key(chunkX, chunkZ)) ? new LevelChunk(level) : null;
    }

    public Set<Long> loaded() {
        return loaded;
    }

    public void load(int chunkX, int chunkZ) {
        loaded.add(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }
}
