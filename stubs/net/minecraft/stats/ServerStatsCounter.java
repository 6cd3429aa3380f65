// Stand-in for the host (Minecraft 1.20.1): a player's statistics on the server.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public final class ServerStatsCounter {
    private final Map<Stat<?>, Integer> counts = new HashMap<>();

    public int m_13015_(Stat<?> stat) {
        return counts.getOrDefault(stat, 0);
    }

    public void increment(Stat<?> stat) {
        counts.merge(stat, 1, Integer::sum);
    }
}
