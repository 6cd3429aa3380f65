/*
 * Builds the outline of a group of blocks as unit edges, keeping only the edges where the group's
 * surface bends. Each block adds its 12 edges, and edges shared by neighbouring blocks merge into
 * one map key. A 4-bit mask on that key records which of the four blocks around the edge belong to
 * the group, and visible keeps edges by mask pattern. LinkedHashMap keeps the result in first-seen
 * order.
 */
package dev.dorvivel.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConnectedOutline {
    private ConnectedOutline() {
    }

    public static List<OutlineEdge> edges(List<Position> logs) {
        Map<OutlineEdge, Integer> masks = new LinkedHashMap<>();
        logs.forEach(log -> addBlock(masks, log));
        return masks.entrySet().stream()
                .filter(entry -> visible(entry.getValue()))
                .map(Map.Entry::getKey)
                .toList();
    }

    private static void addBlock(Map<OutlineEdge, Integer> masks, Position log) {
        for (int axis = 0; axis < 3; axis++) {
            addAxis(masks, log, axis);
        }
    }

    private static void addAxis(Map<OutlineEdge, Integer> masks, Position log, int axis) {
        for (int corner = 0; corner < 4; corner++) {
            Position start = corner(log, axis, corner);
            // The bit marks which of the four cells around the edge this block fills. Example:
            // blocks at (0,0,0) and (0,1,0) both reach the x-axis edge starting at (0,1,1), as
            // corner 3 and corner 2, so its mask is 0b1100, which is hidden because it lies inside
            // their shared flat face.
            masks.merge(new OutlineEdge(start, axis), 1 << corner, (first, second) -> first | second);
        }
    }

    private static Position corner(Position log, int axis, int corner) {
        // Bit 0 of the corner moves along the first of the two other axes and bit 1 along the
        // second, giving four corners per axis.
        int first = corner & 1;
        int second = corner >> 1;

        return switch (axis) {
            case 0 -> log.offset(0, first, second);
            case 1 -> log.offset(first, 0, second);
            default -> log.offset(first, second, 0);
        };
    }

    // An edge is hidden when the blocks around it form a flat face or enclose it completely.
    private static boolean visible(int mask) {
        return switch (mask) {
            case 0b0011, 0b0101, 0b1010, 0b1100, 0b1111 -> false;
            default -> true;
        };
    }
}
