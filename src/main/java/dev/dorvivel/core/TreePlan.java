/*
 * Result of a tree scan: the log positions and a rejection reason, where NONE means accepted. The
 * logs are held as an unmodifiable copy.
 */
package dev.dorvivel.core;

import java.util.List;

public record TreePlan(List<Position> logs, Rejection rejection) {
    public TreePlan {
        logs = List.copyOf(logs);
    }

    public boolean accepted() {
        return rejection == Rejection.NONE;
    }

    public enum Rejection {
        NONE,
        NOT_LOG,
        INCOMPLETE
    }
}
