package dev.dorvivel.core;

/**
 * A block position of the core. Equal coordinates make equal map and set keys, and a Position also
 * serves as an offset.
 */
public record Position(int x, int y, int z) {
    public Position offset(int dx, int dy, int dz) {
        return new Position(x + dx, y + dy, z + dz);
    }
}
