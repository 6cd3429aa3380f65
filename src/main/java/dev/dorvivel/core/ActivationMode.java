/*
 * Activation modes in cycle order; next wraps from OFF back to SNEAK.
 */
package dev.dorvivel.core;

public enum ActivationMode {
    SNEAK,
    CUSTOM_KEY,
    OFF;

    public ActivationMode next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
