/*
 * Queued felling work: owner, dimension, positions it claims, pace, and a step that returns
 * whether more work remains.
 */
package dev.dorvivel.core;

import java.util.List;
import java.util.UUID;

public interface FellingJob {
    UUID owner();

    String dimension();

    List<Position> positions();

    int pace();

    boolean step();
}
