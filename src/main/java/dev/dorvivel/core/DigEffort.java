/*
 * Turns a log count and an effort percent into a dig-time multiplier capped at 10. Example: 100%
 * and 64 logs give 1 + 6400 × 0.000625 = 5.0.
 */
package dev.dorvivel.core;

public final class DigEffort {
    private static final double PER_LOG = 0.000625;
    private static final double MAX = 10.0;

    private DigEffort() {}

    public static double multiplier(int logs, int effortPercent) {
        return Math.min(MAX, 1.0 + effortPercent * logs * PER_LOG);
    }
}
