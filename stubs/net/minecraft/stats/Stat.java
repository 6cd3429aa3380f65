// Stand-in for the host (Minecraft 1.20.1): one statistic, such as blocks of oak log mined.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
