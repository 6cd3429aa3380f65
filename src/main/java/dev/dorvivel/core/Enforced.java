/*
 * A value plus a flag that says whether it overrides the client's own choice; resolve returns it
 * only when enforced.
 */
package dev.dorvivel.core;

import java.util.Objects;

public record Enforced<T>(T value, boolean enforced) {
    public Enforced {
        Objects.requireNonNull(value);
    }

    public T resolve(T clientValue) {
        return enforced ? value : clientValue;
    }
}
