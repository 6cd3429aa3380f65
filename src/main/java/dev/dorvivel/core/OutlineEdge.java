/*
 * One unit edge of the block grid: its lowest corner and the axis it runs along, 0, 1 or 2 for x,
 * y or z.
 */
package dev.dorvivel.core;

import java.util.Objects;

public record OutlineEdge(Position start, int axis) {
    public OutlineEdge {
        Objects.requireNonNull(start, "Edge start is required");
        if (axis < 0 || axis > 2) {
            throw new IllegalArgumentException("Edge axis must be 0, 1, or 2");
        }
    }
}
