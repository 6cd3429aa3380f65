/*
 * Plans trees with TreePlanner over a map-backed TreeWorld where unset positions read as OTHER. A
 * plan starts at a log origin, joins logs across faces, edges and corners, and keeps the nearest
 * logs up to the log limit. A plan is rejected as NOT_LOG when the origin is not a log. It is
 * rejected as INCOMPLETE, with no logs, when the read budget runs out or any block it reads is
 * unavailable.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class TreeScanTest {
    private static final TreeBlock LOG = new TreeBlock(TreeBlock.Kind.LOG, Wood.OAK);
    private static final Position ORIGIN = new Position(0, 0, 0);

    private final Map<Position, TreeBlock> blocks = new HashMap<>();
    private final TreeWorld world = position -> blocks.getOrDefault(position, TreeBlock.OTHER);

    private static Set<Position> xs(int from, int to) {
        return Set.copyOf(IntStream.rangeClosed(from, to).mapToObj(x -> new Position(x, 0, 0)).toList());
    }

    @Test
    void logLimitKeepsNearestLogsAndClampsPlayerLimit() {
        xs(-5, 5).forEach(p -> blocks.put(p, LOG));
        // The tests bear out TreeLimits(5, 10_000) as a limit of 5 logs and a read budget of
        // 10,000 blocks.
        TreePlanner planner = new TreePlanner(new TreeLimits(5, 10_000));

        TreePlan full = planner.plan(world, ORIGIN);
        assertTrue(full.accepted());
        // From 11 logs in a row, the origin comes first and the nearest four fill the limit,
        // giving x -2 to 2.
        assertEquals(ORIGIN, full.logs().get(0));
        assertEquals(xs(-2, 2), Set.copyOf(full.logs()));
        // A player limit of 1000 is clamped to the planner's 5, a limit of 3 gives x -1 to 1, and
        // 0 still yields the origin alone.
        assertEquals(xs(-2, 2), Set.copyOf(planner.plan(world, ORIGIN, 1000).logs()));
        assertEquals(xs(-1, 1), Set.copyOf(planner.plan(world, ORIGIN, 3).logs()));
        TreePlan single = planner.plan(world, ORIGIN, 0);
        assertTrue(single.accepted());
        assertEquals(List.of(ORIGIN), single.logs());
    }

    @Test
    void readBudgetSpentMakesPlanIncomplete() {
        // A 3-log column reads exactly the 3x5x3 box around it: 45 blocks.
        IntStream.range(0, 3).forEach(y -> blocks.put(new Position(0, y, 0), LOG));

        TreePlan enough = new TreePlanner(new TreeLimits(512, 45)).plan(world, ORIGIN);
        assertTrue(enough.accepted());
        assertEquals(3, enough.logs().size());
        // One read short of 45 is rejected as INCOMPLETE with no logs, rather than returning a
        // partial plan.
        TreePlan short1 = new TreePlanner(new TreeLimits(512, 44)).plan(world, ORIGIN);
        assertEquals(TreePlan.Rejection.INCOMPLETE, short1.rejection());
        assertEquals(List.of(), short1.logs());
    }

    @Test
    void unavailableBlocksAndNonLogOriginAreRejected() {
        TreePlanner planner = new TreePlanner(TreeLimits.DEFAULT);
        // OTHER at the origin is rejected as NOT_LOG, while an UNAVAILABLE origin is rejected as
        // INCOMPLETE.
        assertEquals(TreePlan.Rejection.NOT_LOG, planner.plan(world, ORIGIN).rejection());
        blocks.put(ORIGIN, TreeBlock.UNAVAILABLE);
        assertEquals(TreePlan.Rejection.INCOMPLETE, planner.plan(world, ORIGIN).rejection());

        blocks.put(ORIGIN, LOG);
        blocks.put(new Position(0, 1, 0), LOG);
        // (1, 2, 1) lies in the box read around the log at (0, 1, 0), so this one unavailable
        // block rejects the whole plan.
        blocks.put(new Position(1, 2, 1), TreeBlock.UNAVAILABLE);
        TreePlan plan = planner.plan(world, ORIGIN);
        assertEquals(TreePlan.Rejection.INCOMPLETE, plan.rejection());
        assertEquals(List.of(), plan.logs());
    }

    @Test
    void logsConnectThroughEdgesAndCorners() {
        List<Position> tree = List.of(ORIGIN, new Position(1, 1, 1), new Position(2, 1, 0), new Position(3, 2, 0));
        tree.forEach(p -> blocks.put(p, LOG));
        // (5, 2, 0) is two blocks from (3, 2, 0) and touches nothing, so it stays out. The other
        // four join through a corner and then two edges.
        blocks.put(new Position(5, 2, 0), LOG);

        TreePlan plan = new TreePlanner(TreeLimits.DEFAULT).plan(world, ORIGIN);
        assertEquals(Set.copyOf(tree), Set.copyOf(plan.logs()));
        assertEquals(4, plan.logs().size());
    }
}
