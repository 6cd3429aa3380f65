/*
 * Throttles preview requests: a request goes through on the first call, when something changed, or
 * once REFRESH_TICKS ticks have passed since the last accepted one. A null lastRequest means none
 * has been accepted yet.
 */
package dev.dorvivel.core;

public final class PreviewCadence {
    public static final int REFRESH_TICKS = 2;

    private Long lastRequest;
    public boolean request(long tick, boolean changed) {
        if (!changed && lastRequest != null && tick - lastRequest < REFRESH_TICKS) {
            return false;
        }

        lastRequest = tick;
        return true;
    }

    public void clear() {
        lastRequest = null;
    }
}
