/*
 * Checks which cube edges ConnectedOutline.edges keeps for small groups of unit cubes. A lone cube
 * gives 12 edges and a repeated cube adds none. Two face-joined cubes give 16 and a 2 by 2 slab
 * gives 20, because edges lying flat in a shared face are dropped. Cubes that share only an edge,
 * or that form an inner corner, still keep that edge.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectedOutlineTest {
    private static Position at(int x, int y, int z) {
        return new Position(x, y, z);
    }

    @Test
    void flatAndEnclosedEdgesAreHidden() {
        Position cube = at(0, 0, 0);
        assertEquals(12, ConnectedOutline.edges(List.of(cube)).size());
        assertEquals(ConnectedOutline.edges(List.of(cube)), ConnectedOutline.edges(List.of(cube, cube)));

        List<OutlineEdge> pair = ConnectedOutline.edges(List.of(cube, at(1, 0, 0)));
        // Two cubes have 12 + 12 edges. The 4 edges of the shared face appear in both cubes, and
        // all 8 of those entries are hidden, leaving 16.
        assertEquals(16, pair.size());
        assertFalse(pair.contains(new OutlineEdge(at(1, 0, 0), 1)));
        assertFalse(pair.contains(new OutlineEdge(at(1, 1, 0), 2)));

        List<OutlineEdge> slab = ConnectedOutline.edges(List.of(cube, at(1, 0, 0), at(0, 1, 0), at(1, 1, 0)));
        assertEquals(20, slab.size());
        assertFalse(slab.contains(new OutlineEdge(at(1, 1, 0), 2)));
    }

    @Test
    void diagonalPairsAndInnerCornersKeepTheSharedEdge() {
        OutlineEdge shared = new OutlineEdge(at(1, 1, 0), 2);
        List<OutlineEdge> diagonal = ConnectedOutline.edges(List.of(at(0, 0, 0), at(1, 1, 0)));
        // Two cubes meeting only along one edge give 12 + 12 - 1 = 23, because the shared edge is
        // listed once and kept.
        assertEquals(23, diagonal.size());
        assertTrue(diagonal.contains(shared));
        assertTrue(ConnectedOutline.edges(List.of(at(0, 0, 0), at(1, 0, 0), at(0, 1, 0))).contains(shared));
    }
}
