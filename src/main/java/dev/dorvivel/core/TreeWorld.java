package dev.dorvivel.core;

/** Block view read by the planner. */
@FunctionalInterface
public interface TreeWorld {
    /**
     * Called at most once per position per scan. An UNAVAILABLE result rejects the whole plan.
     */
    TreeBlock read(Position position);
}
