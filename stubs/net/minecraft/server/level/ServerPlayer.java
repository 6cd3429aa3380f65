// Stand-in for the host (Minecraft 1.20.1): a player on the server, with its game mode and stats.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    /**
     * This stub gives each player a fresh, empty counter, while the game takes it from the
     * server's player list.
     */
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(uuid, level);
        this.server = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }
}
