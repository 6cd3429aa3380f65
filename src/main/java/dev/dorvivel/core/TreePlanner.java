/*
 * Runs a TreeScan from an origin, either with the configured limits or with a per-call log cap
 * clamped into the configured range while the read limit stays the same.
 */
package dev.dorvivel.core;

import java.util.Objects;

public final class TreePlanner {
    private final TreeLimits limits;

    public TreePlanner(TreeLimits limits) {
        this.limits = Objects.requireNonNull(limits);
    }

    public TreePlan plan(TreeWorld world, Position origin) {
        return new TreeScan(world, origin, limits).plan();
    }

    public TreePlan plan(TreeWorld world, Position origin, int maxLogs) {
        TreeLimits selected = new TreeLimits(clampLogs(maxLogs), limits.reads());
        return new TreeScan(world, origin, selected).plan();
    }

    /**
     * Example: with 512 configured, a request for 1000 gives 512, and 0 or any negative value
     * gives 1.
     */
    private int clampLogs(int maxLogs) {
        return Math.max(1, Math.min(maxLogs, limits.logs()));
    }
}
