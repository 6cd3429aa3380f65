/*
 * Drives LeafDecay.unsupported over a map-backed DecayWorld along the x axis, with the log at the
 * origin listed as removed. It returns the leaves that have no log within six steps, ordered
 * farthest from the removed log first. BRIDGE cells carry support but are never returned. A single
 * MISSING cell read by either search empties the result.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LeafDecayTest {
    private static final List<Position> REMOVED = List.of(new Position(0, 0, 0));
    private final Map<Position, DecayWorld.Cell> cells = new HashMap<>();
    /**
     * Cells not put in the map read as EMPTY.
     */
    private final DecayWorld world = position -> cells.getOrDefault(position, DecayWorld.Cell.EMPTY);

    private static Position x(int x) {
        return new Position(x, 0, 0);
    }

    /** Leaves at x = 1..7 beside the removed log at 0, a log at x = 8. */
    private void branch() {
        for (int x = 1; x <= 7; x++) {
            cells.put(x(x), DecayWorld.Cell.LEAF);
        }
        cells.put(x(8), DecayWorld.Cell.LOG);
    }

    @Test
    void leafSixStepsFromLogStaysAndSevenDecays() {
        branch();
        // The leaf at x = 1 is 7 steps from the log at 8 and decays. The leaf at x = 2 is 6 steps
        // away and stays.
        assertEquals(List.of(x(1)), LeafDecay.unsupported(world, REMOVED));
    }

    @Test
    void bridgeCarriesSupportButNeverDecays() {
        branch();
        cells.put(x(4), DecayWorld.Cell.BRIDGE);
        // A BRIDGE at x = 4 still passes support, so only x = 1 decays. Once x = 1 is itself a
        // BRIDGE, nothing is returned.
        assertEquals(List.of(x(1)), LeafDecay.unsupported(world, REMOVED));
        cells.put(x(1), DecayWorld.Cell.BRIDGE);
        assertEquals(List.of(), LeafDecay.unsupported(world, REMOVED));
    }

    @Test
    void missingCellInEitherPassMakesNothingDecay() {
        branch();
        cells.put(new Position(0, 1, 0), DecayWorld.Cell.MISSING);
        // A MISSING cell right next to the removed log empties the whole result.
        assertEquals(List.of(), LeafDecay.unsupported(world, REMOVED));

        cells.remove(new Position(0, 1, 0));
        // Beyond the canopy reach, read only by the support search from the leaf at (7, 0, 1).
        cells.put(new Position(7, 0, 1), DecayWorld.Cell.LEAF);
        cells.put(new Position(8, 0, 1), DecayWorld.Cell.MISSING);
        assertEquals(List.of(), LeafDecay.unsupported(world, REMOVED));
    }

    @Test
    void decayingLeavesComeOutermostFirst() {
        for (int x : new int[] {-2, -1, 1, 2, 3}) {
            cells.put(x(x), DecayWorld.Cell.LEAF);
        }
        // With no log anywhere, all five leaves decay, farthest first. At equal distance the
        // negative side comes first, giving 3, then -2 before 2, then -1 before 1.
        assertEquals(List.of(x(3), x(-2), x(2), x(-1), x(1)), LeafDecay.unsupported(world, REMOVED));
    }
}
