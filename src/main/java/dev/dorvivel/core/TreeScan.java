/*
 * Finds the logs connected to an origin block by breadth-first search, stopping at a log cap or a
 * read cap. plan() checks the origin, seeds the frontier with it, and traverse() drains the
 * frontier; every block lookup goes through read(), which caches results and records INCOMPLETE
 * when the read cap is hit or the world reports UNAVAILABLE. Any recorded rejection turns the
 * result into an empty plan. The state is never reset, so a second plan() call on one instance
 * would start from the earlier logs and cache.
 */
package dev.dorvivel.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Bounded breadth-first traversal of connected logs. */
final class TreeScan {
    private final TreeWorld world;
    private final Position origin;
    private final TreeLimits limits;
    /**
     * Serves as both the read cache and the visited set: any position read, log or not, is never
     * read again, and its size is what counts against limits.reads().
     */
    private final Map<Position, TreeBlock> blocks = new HashMap<>();
    private final ArrayDeque<Position> frontier = new ArrayDeque<>();
    private final List<Position> logs = new ArrayList<>();
    /**
     * The first failure recorded sticks; NONE means the scan may keep going.
     */
    private TreePlan.Rejection rejection = TreePlan.Rejection.NONE;

    TreeScan(TreeWorld world, Position origin, TreeLimits limits) {
        this.world = world;
        this.origin = origin;
        this.limits = limits;
    }

    TreePlan plan() {
        // If the read cap is already zero, this read sets INCOMPLETE, and rejected() reports that
        // instead of NOT_LOG.
        if (read(origin).kind() != TreeBlock.Kind.LOG) {
            return rejected(TreePlan.Rejection.NOT_LOG);
        }
        addLog(origin);
        traverse();
        // Reaching limits.logs() sets no rejection, so a capped tree is still accepted with the
        // logs found so far; only INCOMPLETE discards the partial list.
        return rejection != TreePlan.Rejection.NONE ? rejected(rejection) : new TreePlan(logs, TreePlan.Rejection.NONE);
    }

    private void traverse() {
        // Stops on an empty frontier, a recorded rejection, or a full log list; e.g. with logs() =
        // 3 the origin plus two neighbours fill it and the loop ends.
        while (!frontier.isEmpty() && accepting()) {
            inspectNeighbors(frontier.removeFirst());
        }
    }

    private boolean accepting() {
        return rejection == TreePlan.Rejection.NONE && logs.size() < limits.logs();
    }

    private void inspectNeighbors(Position log) {
        for (Position offset : Neighbors.OFFSETS) {
            // Rechecked for each offset so the log cap is never passed in the middle of one
            // block's neighbours.
            if (!accepting()) {
                return;
            }
            inspectNeighbor(log.offset(offset.x(), offset.y(), offset.z()));
        }
    }

    private void inspectNeighbor(Position neighbor) {
        // Skips every position already read, so each log enters the list and the frontier exactly
        // once.
        if (blocks.containsKey(neighbor)) {
            return;
        }
        if (read(neighbor).kind() == TreeBlock.Kind.LOG) {
            addLog(neighbor);
        }
    }

    private void addLog(Position position) {
        logs.add(position);
        frontier.addLast(position);
    }

    private TreeBlock read(Position position) {
        if (blocks.containsKey(position)) {
            return blocks.get(position);
        }
        // Once the cache holds limits.reads() distinct positions, the next uncached read flags
        // INCOMPLETE without asking the world.
        if (blocks.size() >= limits.reads()) {
            rejection = TreePlan.Rejection.INCOMPLETE;
            return TreeBlock.UNAVAILABLE;
        }
        TreeBlock block = world.read(position);
        blocks.put(position, block);
        if (block.kind() == TreeBlock.Kind.UNAVAILABLE) {
            rejection = TreePlan.Rejection.INCOMPLETE;
        }
        return block;
    }

    private TreePlan rejected(TreePlan.Rejection reason) {
        // An earlier recorded rejection takes precedence over the reason passed in.
        TreePlan.Rejection failure = rejection == TreePlan.Rejection.NONE ? reason : rejection;
        return new TreePlan(List.of(), failure);
    }
}
