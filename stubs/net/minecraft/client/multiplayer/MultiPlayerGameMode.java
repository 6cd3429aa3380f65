// Stand-in for the host (Minecraft 1.20.1): the client's copy of the player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class MultiPlayerGameMode {
    private final ServerPlayer source;

    public MultiPlayerGameMode(ServerPlayer source) {
        this.source = source;
    }

    public GameType m_105295_() {
        return source.f_8941_.m_9290_();
    }
}
