/*
 * Holds the last received preview of logs, with a set for fast membership checks. It is dropped
 * when the target falls outside the selection, when the context changes, or when more than
 * LIFETIME ticks pass without replace or touch.
 */
package dev.dorvivel.core;

import java.util.List;
import java.util.Set;

public final class PreviewSelection<T> {
    private static final long LIFETIME = 12L;

    private List<T> logs = List.of();
    private Set<T> members = Set.of();
    private long receivedTick;

    public List<T> logs() {
        return logs;
    }

    /**
     * Keeps the preview only while the target is one of its logs in the same context; a null
     * target always clears it.
     */
    public void retarget(T target, boolean sameContext) {
        if (target == null || !sameContext || !members.contains(target)) {
            clear();
        }
    }

    public void replace(List<T> selected, long tick) {
        logs = List.copyOf(selected);
        members = Set.copyOf(selected);
        receivedTick = tick;
    }

    public void touch(long tick) {
        receivedTick = tick;
    }

    /**
     * Example: received at tick 100, it is still kept at 112 and cleared at 113.
     */
    public void expire(long tick) {
        if (tick - receivedTick > LIFETIME) {
            clear();
        }
    }

    public void clear() {
        logs = List.of();
        members = Set.of();
    }
}
