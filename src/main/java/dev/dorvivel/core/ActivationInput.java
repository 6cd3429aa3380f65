/*
 * Holds one player's felling settings: mode, whether the custom key is held, a log cap, and wear,
 * pace and effort percentages. The compact constructor checks every range and forces held to false
 * unless the mode is CUSTOM_KEY. The shorter constructors fill the missing values with the same
 * numbers DEFAULT uses. active turns these settings plus the current sneak flag into a yes or no.
 */
package dev.dorvivel.core;

import java.util.Objects;

public record ActivationInput(ActivationMode mode, boolean held, int maxLogs, int wearPercent, int pace, int effortPercent) {
    public static final ActivationInput DEFAULT = new ActivationInput(
            ActivationMode.SNEAK,
            false,
            256,
            100,
            1,
            100);

    public ActivationInput(ActivationMode mode, boolean held) {
        this(mode, held, 256, 100, 1, 100);
    }

    public ActivationInput(ActivationMode mode, boolean held, int maxLogs) {
        this(mode, held, maxLogs, 100, 1, 100);
    }

    public ActivationInput(ActivationMode mode, boolean held, int maxLogs, int wearPercent, int pace) {
        this(mode, held, maxLogs, wearPercent, pace, 100);
    }

    /**
     * Because held is cleared for SNEAK and OFF, two inputs that differ only in an unused held
     * flag are equal, so such inputs compare equal to DEFAULT.
     */
    public ActivationInput {
        validate(mode, maxLogs, wearPercent, pace, effortPercent);
        held = mode == ActivationMode.CUSTOM_KEY && held;
    }

    /**
     * Public so ServerPolicy can check its enforced values against the same ranges before it
     * builds inputs from them.
     */
    public static void validate(ActivationMode mode, int maxLogs, int wearPercent, int pace, int effortPercent) {
        Objects.requireNonNull(mode);
        checkLogs(maxLogs);
        checkWear(wearPercent);
        checkPace(pace);
        checkEffort(effortPercent);
    }

    private static void checkLogs(int maxLogs) {
        // The upper bound comes from TreeLimits.DEFAULT, so an input cannot ask for more logs than
        // the planner's default cap of 512.
        if (maxLogs < 1 || maxLogs > TreeLimits.DEFAULT.logs()) {
            throw new IllegalArgumentException("Maximum logs must be between 1 and 512");
        }
    }

    private static void checkWear(int wearPercent) {
        if (wearPercent < 0 || wearPercent > 500) {
            throw new IllegalArgumentException("Wear percent must be between 0 and 500");
        }
    }

    private static void checkPace(int pace) {
        // Pace is the per-turn step limit that FellingQueue reads from a job; 1 to 32 is accepted.
        if (pace < 1 || pace > 32) {
            throw new IllegalArgumentException("Logs per turn must be between 1 and 32");
        }
    }

    private static void checkEffort(int effortPercent) {
        if (effortPercent < 0 || effortPercent > 500) {
            throw new IllegalArgumentException("Effort percent must be between 0 and 500");
        }
    }

    /**
     * SNEAK follows the sneak flag, CUSTOM_KEY follows held, and OFF is never active.
     */
    public boolean active(boolean sneaking) {
        return mode == ActivationMode.SNEAK ? sneaking : mode == ActivationMode.CUSTOM_KEY && held;
    }
}
