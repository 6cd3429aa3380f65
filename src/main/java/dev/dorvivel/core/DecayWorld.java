/*
 * Read-only view of world cells for LeafDecay; a MISSING cell makes a decay pass give up.
 */
package dev.dorvivel.core;

public interface DecayWorld {
    Cell read(Position position);

    enum Cell {
        LOG,
        LEAF,
        BRIDGE,
        EMPTY,
        MISSING
    }
}
