// Stand-in for the host (Minecraft 1.20.1): the client's view of a dimension. It shows the same
// blocks, loaded chunks and time as the server level, standing in for the game's chunk sync.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.m_46472_(), source.blocks(), source.loadedChunks());
        this.source = source;
    }

    @Override
    public long m_46467_() {
        return source.m_46467_();
    }
}
