package dev.dorvivel.core;

import java.util.ArrayList;
import java.util.List;

/** Offsets to the cells around a block. */
public final class Neighbors {
    /**
     * The 26 cells that share a face, an edge or a corner with the block.
     */
    public static final List<Position> OFFSETS = around();
    /**
     * The 6 cells that share a face with the block.
     */
    public static final List<Position> ORTHOGONAL = List.of(
            new Position(1, 0, 0),
            new Position(-1, 0, 0),
            new Position(0, 1, 0),
            new Position(0, -1, 0),
            new Position(0, 0, 1),
            new Position(0, 0, -1));

    private Neighbors() {
    }

    private static List<Position> around() {
        List<Position> offsets = new ArrayList<>(26);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        offsets.add(new Position(dx, dy, dz));
                    }
                }
            }
        }
        return List.copyOf(offsets);
    }
}
