/*
 * Exercises FellingQueue admission, cancellation and per-tick stepping with a Job that appends its
 * name to trace on every step. Offers are refused when the owner already has a job, when capacity
 * is full, or when a position is already reserved in the same dimension. Each tick steps the jobs
 * in offer order, up to each job's pace, until the shared step budget is spent. Jobs that finish
 * or throw leave the queue and release their owner and positions.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FellingQueueTest {
    private static final Position A = new Position(0, 64, 0);
    private static final Position B = new Position(0, 65, 0);
    private static final Position C = new Position(9, 64, 9);
    private final List<String> trace = new ArrayList<>();

    /**
     * A Job with a negative length throws on its first step. Otherwise step returns true until
     * steps reaches length, so a length of 2 ends on the second step.
     */
    private final class Job implements FellingJob {
        final String name;
        final UUID owner;
        final String dimension;
        final List<Position> positions;
        final int pace;
        final int length;
        int steps;

        Job(String name, UUID owner, String dimension, int pace, int length, Position... positions) {
            this.name = name;
            this.owner = owner;
            this.dimension = dimension;
            this.pace = pace;
            this.length = length;
            this.positions = List.of(positions);
        }

        public UUID owner() { return owner; }
        public String dimension() { return dimension; }
        public List<Position> positions() { return positions; }
        public int pace() { return pace; }

        public boolean step() {
            // The name is appended before the length check, so a throwing step still shows up in
            // trace.
            trace.add(name);
            if (length < 0) throw new IllegalStateException("broken job");
            return ++steps < length;
        }
    }

    private Job job(UUID owner, String dimension, Position... positions) {
        // Default jobs have pace 1 and length 100, so none of them finishes in these tests.
        return new Job("j", owner, dimension, 1, 100, positions);
    }

    @Test
    void admitsOneJobPerOwnerWithinCapacityAndPerDimensionReservations() {
        UUID one = UUID.randomUUID(), two = UUID.randomUUID(), three = UUID.randomUUID();
        // Judging by the tests below, the first argument bounds how many jobs are held and the
        // second bounds the steps per tick.
        FellingQueue queue = new FellingQueue(2, 10);

        assertTrue(queue.offer(job(one, "overworld", A, B)));
        // Refused because owner one already has a job, even though C is free.
        assertFalse(queue.offer(job(one, "overworld", C)));
        // Refused because B is already reserved in the overworld by owner one's job.
        assertFalse(queue.offer(job(two, "overworld", C, B)));
        // The same positions are accepted in another dimension, because reservations are kept per
        // dimension.
        assertTrue(queue.offer(job(two, "the_nether", A, B)));
        // Two held jobs fill capacity 2, so a new owner is refused both by canAccept and by offer.
        assertFalse(queue.canAccept(three));
        assertFalse(queue.offer(job(three, "overworld", C)));
    }

    @Test
    void cancelOwnerReleasesOnlyThatOwnersClaims() {
        UUID one = UUID.randomUUID(), two = UUID.randomUUID(), three = UUID.randomUUID();
        FellingQueue queue = new FellingQueue(4, 10);
        queue.offer(job(one, "overworld", A));
        queue.offer(job(two, "overworld", B));

        queue.cancelOwner(one);
        // Cancelling owner one frees A. B stays reserved by owner two, so one's new job on B is
        // refused while its job on C is accepted.
        assertTrue(queue.offer(job(three, "overworld", A)));
        assertFalse(queue.offer(job(one, "overworld", B)));
        assertTrue(queue.offer(job(one, "overworld", C)));
    }

    @Test
    void eachJobTakesAtMostItsPaceOncePerTickWithinTheBudget() {
        FellingQueue single = new FellingQueue(4, 10);
        Job only = new Job("a", UUID.randomUUID(), "overworld", 4, 100, A);
        single.offer(only);
        single.tick();
        assertEquals(4, only.steps);
        single.tick();
        assertEquals(8, only.steps);

        FellingQueue shared = new FellingQueue(4, 10);
        shared.offer(new Job("a", UUID.randomUUID(), "overworld", 4, 100, A));
        shared.offer(new Job("b", UUID.randomUUID(), "overworld", 4, 100, B));
        shared.offer(new Job("c", UUID.randomUUID(), "overworld", 4, 100, C));
        trace.clear();
        shared.tick();
        // With a budget of 10 and pace 4 each, a and b take 4 steps each and c gets the 2 that
        // remain.
        assertEquals(List.of("a", "a", "a", "a", "b", "b", "b", "b", "c", "c"), trace);
    }

    @Test
    void finishedAndFailingJobsFreeOwnerAndReservations() {
        UUID failing = UUID.randomUUID(), finishing = UUID.randomUUID(), other = UUID.randomUUID();
        FellingQueue queue = new FellingQueue(4, 10);
        queue.offer(new Job("f", failing, "overworld", 4, -1, A));
        queue.offer(new Job("g", finishing, "overworld", 4, 2, B));
        queue.offer(new Job("r", other, "overworld", 4, 100, C));

        queue.tick();
        // f throws on its first step and g finishes after 2, and those 3 steps still count against
        // the budget. That leaves 7 of 10, enough for r's full pace of 4.
        assertEquals(List.of("f", "g", "g", "r", "r", "r", "r"), trace);
        // These offers succeed only because f and g released their owners and positions A and B.
        assertTrue(queue.offer(job(failing, "overworld", B)));
        assertTrue(queue.offer(job(finishing, "overworld", A)));
    }
}
