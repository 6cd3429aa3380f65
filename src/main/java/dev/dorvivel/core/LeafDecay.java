/*
 * Finds the leaf blocks that are left without a nearby log once the given log positions are
 * removed, ordered outermost first. Three breadth-first passes share one cell cache. collect walks
 * up to CANOPY steps from the removed logs to gather leaves and any logs it touches; seekSupports
 * searches up to SUPPORT orthogonal steps from each gathered leaf for more logs; markSupported
 * spreads back out from every found log through leaf and bridge cells to mark what stays. Each
 * world read counts against READS, and reaching that limit or reading a MISSING cell sets
 * incomplete, after which no leaves are returned.
 */
package dev.dorvivel.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LeafDecay {
    /**
     * CANOPY bounds how far from a removed log leaves are gathered; SUPPORT is the most orthogonal
     * steps a leaf may be from a log and still be kept.
     */
    static final int CANOPY = 7;
    static final int SUPPORT = 6;
    /**
     * The same number as TreeLimits.DEFAULT reads: at most 16,384 distinct positions are read per
     * call.
     */
    static final int READS = 16_384;

    private final DecayWorld world;
    /**
     * Each position is read from the world once and reused by every pass; markSupported reads only
     * from this cache.
     */
    private final Map<Position, DecayWorld.Cell> cells = new HashMap<>();
    private final Map<Position, Integer> canopy = new HashMap<>();
    private final Set<Position> reached = new HashSet<>();
    private final Set<Position> sought = new HashSet<>();
    /**
     * Logs found by either search, in the order found; they seed markSupported.
     */
    private final Set<Position> supports = new LinkedHashSet<>();
    private final ArrayDeque<Step> frontier = new ArrayDeque<>();
    private int reads;
    private boolean incomplete;

    private LeafDecay(DecayWorld world) {
        this.world = world;
    }

    /**
     * Each call builds a fresh instance, so caches and visited sets never carry over between
     * calls.
     */
    public static List<Position> unsupported(DecayWorld world, List<Position> removed) {
        LeafDecay decay = new LeafDecay(world);
        decay.collect(removed);
        // Checked after each pass because either pass can hit the read limit, and a partial result
        // would decay leaves that still have support.
        if (decay.incomplete) {
            System.err.println("dorvivel: canopy read incomplete, decay skipped");
            return List.of();
        }

        decay.seekSupports();
        if (decay.incomplete) {
            System.err.println("dorvivel: canopy read incomplete, decay skipped");
            return List.of();
        }
        return decay.decaying(decay.markSupported());
    }

    private void collect(List<Position> removed) {
        removed.forEach(this::seed);

        // Stops as soon as the pass is incomplete, since its result is thrown away anyway.
        while (!frontier.isEmpty() && !incomplete) {
            expand(frontier.removeFirst());
        }
    }

    private void seed(Position origin) {
        for (Position offset : Neighbors.OFFSETS) {
            // Neighbours of each removed log start at distance 1.
            enqueue(moved(origin, offset), 1);
        }
    }

    private void expand(Step step) {
        for (Position offset : Neighbors.OFFSETS) {
            enqueue(moved(step.position(), offset), step.distance() + 1);
        }
    }

    private void enqueue(Position position, int distance) {
        // reached.add both tests and marks, so each position is classified once, at its first and
        // therefore smallest distance, because the queue is first-in first-out with distances
        // rising by one.
        if (distance > CANOPY || !reached.add(position)) {
            return;
        }

        acceptCanopy(position, classify(position), distance);
    }

    private void acceptCanopy(Position position, DecayWorld.Cell cell, int distance) {
        // Logs stop the walk there and become supports; the walk never passes through them.
        if (cell == DecayWorld.Cell.LOG) {
            supports.add(position);
            return;
        }
        // After the limit is hit, classify returns MISSING, which does not conduct, so nothing
        // more is queued.
        if (incomplete || !conducts(cell)) {
            return;
        }

        frontier.addLast(new Step(position, distance));
        // Bridge cells are walked through, but only leaves are recorded, so only leaves can decay.
        remember(position, cell, distance);
    }

    private void remember(Position position, DecayWorld.Cell cell, int distance) {
        if (cell == DecayWorld.Cell.LEAF) {
            canopy.put(position, distance);
        }
    }

    private void seekSupports() {
        ArrayDeque<Step> queue = new ArrayDeque<>();
        // Every gathered leaf starts at distance 0, so the support search covers SUPPORT steps
        // around each leaf, however far it is from the cut.
        canopy.keySet().forEach(position -> offer(queue, position, 0));

        while (!queue.isEmpty() && !incomplete) {
            follow(queue, queue.removeFirst());
        }
    }

    private void offer(ArrayDeque<Step> queue, Position position, int distance) {
        if (distance <= SUPPORT && sought.add(position)) {
            queue.addLast(new Step(position, distance));
        }
    }

    private void follow(ArrayDeque<Step> queue, Step step) {
        // A step at SUPPORT is not expanded, because its neighbours would be one step past the
        // limit.
        if (step.distance() == SUPPORT) {
            return;
        }

        // Only orthogonal neighbours count here, unlike collect, which uses Neighbors.OFFSETS.
        for (Position offset : Neighbors.ORTHOGONAL) {
            inspectSupport(queue, moved(step.position(), offset), step.distance() + 1);
        }
    }

    private void inspectSupport(ArrayDeque<Step> queue, Position position, int distance) {
        DecayWorld.Cell cell = classify(position);
        if (cell == DecayWorld.Cell.LOG) {
            supports.add(position);
            return;
        }

        if (!incomplete && conducts(cell)) {
            offer(queue, position, distance);
        }
    }

    /**
     * All logs are spread before the queue runs, so the search is one breadth-first pass from
     * every support at once and each cell is kept at its shortest distance. An unread position
     * gives null from the cache, which does not conduct.
     */
    private Set<Position> markSupported() {
        Set<Position> kept = new HashSet<>();
        ArrayDeque<Step> queue = new ArrayDeque<>();

        supports.forEach(log -> spread(queue, kept, log, 0));
        while (!queue.isEmpty()) {
            keep(queue, kept, queue.removeFirst());
        }
        return kept;
    }

    private void spread(ArrayDeque<Step> queue, Set<Position> kept, Position position, int distance) {
        for (Position offset : Neighbors.ORTHOGONAL) {
            offerKept(queue, kept, moved(position, offset), distance + 1);
        }
    }

    private void offerKept(ArrayDeque<Step> queue, Set<Position> kept, Position position, int distance) {
        if (conducts(cells.get(position)) && kept.add(position)) {
            queue.addLast(new Step(position, distance));
        }
    }

    private void keep(ArrayDeque<Step> queue, Set<Position> kept, Step step) {
        // A cell at distance SUPPORT is kept but not spread. Example: a log at x=0 with a straight
        // line of leaves keeps those at x=1 to x=6, and the leaf at x=7 decays if collect gathered
        // it.
        if (step.distance() < SUPPORT) {
            spread(queue, kept, step.position(), step.distance());
        }
    }

    private List<Position> decaying(Set<Position> kept) {
        List<Map.Entry<Position, Integer>> leaves = new ArrayList<>(canopy.entrySet());
        // kept can also hold bridge cells, but canopy holds only leaves, so the result is only
        // unsupported leaves.
        leaves.removeIf(entry -> kept.contains(entry.getKey()));
        leaves.sort(outerFirst());
        return leaves.stream().map(Map.Entry::getKey).toList();
    }

    /**
     * Larger collect distance first, so leaves farthest from the cut come out first (distance 5
     * before 2); ties are broken by x, y, then z for a stable order.
     */
    private Comparator<Map.Entry<Position, Integer>> outerFirst() {
        return Comparator
                .<Map.Entry<Position, Integer>>comparingInt(Map.Entry::getValue)
                .reversed()
                .thenComparingInt(entry -> entry.getKey().x())
                .thenComparingInt(entry -> entry.getKey().y())
                .thenComparingInt(entry -> entry.getKey().z());
    }

    private DecayWorld.Cell classify(Position position) {
        DecayWorld.Cell known = cells.get(position);
        if (known != null) {
            return known;
        }

        return readNew(position);
    }

    private DecayWorld.Cell readNew(Position position) {
        // Past the limit, MISSING is returned without caching and the pass is marked incomplete.
        if (reads >= READS) {
            incomplete = true;
            return DecayWorld.Cell.MISSING;
        }

        reads++;
        DecayWorld.Cell cell = world.read(position);
        cells.put(position, cell);
        // A MISSING cell reported by the world is cached and also marks the pass incomplete.
        incomplete = incomplete || cell == DecayWorld.Cell.MISSING;
        return cell;
    }

    private static boolean conducts(DecayWorld.Cell cell) {
        return cell == DecayWorld.Cell.LEAF || cell == DecayWorld.Cell.BRIDGE;
    }

    private static Position moved(Position position, Position offset) {
        return position.offset(offset.x(), offset.y(), offset.z());
    }

    private record Step(Position position, int distance) {}
}
