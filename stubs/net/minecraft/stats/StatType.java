// Stand-in for the host (Minecraft 1.20.1): a kind of statistic, one stat per value.
package net.minecraft.stats;

public record StatType<T>(String name) {
    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
