/*
 * Counts scan permits: acquire takes one until none are left, and refill restores the full
 * capacity. Capacity must be at least 1, and available never drops below zero.
 */
package dev.dorvivel.core;

public final class ScanBudget {
    private final int capacity;
    private int available;

    public ScanBudget(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("Scan budget must be positive");
        }

        this.capacity = capacity;
        this.available = capacity;
    }

    public boolean acquire() {
        if (available == 0) {
            return false;
        }

        available--;
        return true;
    }

    public void refill() {
        available = capacity;
    }

    public int available() {
        return available;
    }
}
