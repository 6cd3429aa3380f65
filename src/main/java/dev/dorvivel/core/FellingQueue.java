/*
 * Runs felling jobs in turn under a per-tick step budget, with at most one job per owner and no
 * two jobs claiming the same position in the same dimension. offer checks room, owner and overlap,
 * then reserves the job's positions. tick gives each queued job at most one turn. When a job
 * reports that it is done, or throws, its owner and reservations are released, and cancelOwner
 * drops an owner's jobs and rebuilds the reservations from those that remain.
 */
package dev.dorvivel.core;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FellingQueue {
    /**
     * Reservations include the dimension, so equal coordinates in different dimensions never
     * clash.
     */
    private record Reservation(String dimension, Position position) {}

    private final int capacity;
    private final int tickBudget;
    private final ArrayDeque<FellingJob> jobs = new ArrayDeque<>();
    private final Set<UUID> owners = new HashSet<>();
    private final Set<Reservation> reserved = new HashSet<>();

    public FellingQueue(int capacity, int tickBudget) {
        if (Math.min(capacity, tickBudget) < 1) {
            throw new IllegalArgumentException("Queue capacity and tick budget must be positive");
        }

        this.capacity = capacity;
        this.tickBudget = tickBudget;
    }

    public boolean canAccept(UUID owner) {
        return jobs.size() < capacity && !owners.contains(owner);
    }

    public boolean offer(FellingJob job) {
        if (!canAccept(job.owner())) {
            return false;
        }
        if (overlaps(job)) {
            return false;
        }

        jobs.addLast(job);
        owners.add(job.owner());
        // The positions stay reserved for the job's whole life and are freed in finishStep or
        // cancelOwner.
        job.positions().forEach(position -> reserved.add(reservation(job, position)));
        return true;
    }

    public void tick() {
        int remaining = tickBudget;

        // Each job runs up to its pace and then goes to the back. The count is taken first, so a
        // job comes round at most once a tick: budget 10 with three pace-4 jobs steps 4, 4 and 2.
        for (int turns = jobs.size(); turns > 0 && remaining > 0; turns--) {
            // A job that throws on its first step reports zero used, so it takes no budget but
            // still uses up its turn.
            remaining -= advance(jobs.removeFirst(), remaining);
        }
    }

    public void clear() {
        jobs.clear();
        owners.clear();
        reserved.clear();
    }

    public void cancelOwner(UUID owner) {
        boolean removed = jobs.removeIf(job -> job.owner().equals(owner));
        owners.remove(owner);

        if (removed) {
            // Rebuilding from the jobs still queued leaves exactly their positions reserved.
            reserved.clear();
            jobs.forEach(job -> job.positions().forEach(position -> reserved.add(reservation(job, position))));
        }
    }

    private boolean overlaps(FellingJob job) {
        return job.positions().stream().anyMatch(position -> reserved.contains(reservation(job, position)));
    }

    private int advance(FellingJob job, int budget) {
        int used = 0;
        boolean continued = true;

        try {
            // A turn is the smaller of pace and the remaining budget, but at least one step, and
            // it ends early once step returns false. Example: pace 4 with budget 2 left runs 2
            // steps.
            while (continued && used < Math.max(1, Math.min(job.pace(), budget))) {
                continued = job.step();
                used++;
            }
        } catch (RuntimeException failure) {
            System.err.println("dorvivel: job failed for " + job.owner() + ": " + failure);
            continued = false;
        } finally {
            // Runs on success and on failure alike, so each advanced job is either requeued or
            // fully released.
            finishStep(job, continued);
        }

        return used;
    }

    private void finishStep(FellingJob job, boolean continued) {
        // The job returns to the back; because tick took its turn count first, it waits until the
        // next tick.
        if (continued) {
            jobs.addLast(job);
            return;
        }

        owners.remove(job.owner());
        job.positions().forEach(position -> reserved.remove(reservation(job, position)));
    }

    private Reservation reservation(FellingJob job, Position position) {
        return new Reservation(job.dimension(), position);
    }
}
