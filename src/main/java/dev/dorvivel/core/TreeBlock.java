/*
 * Classification of one block for tree scanning, with a Wood value alongside the kind; the shared
 * constants cover every kind except LOG and carry a null wood.
 */
package dev.dorvivel.core;

public record TreeBlock(Kind kind, Wood wood) {
    public static final TreeBlock OTHER = new TreeBlock(Kind.OTHER, null);
    public static final TreeBlock GROUND = new TreeBlock(Kind.GROUND, null);
    public static final TreeBlock UNAVAILABLE = new TreeBlock(Kind.UNAVAILABLE, null);
    public static final TreeBlock LEAVES = new TreeBlock(Kind.LEAVES, null);

    public enum Kind {
        OTHER,
        GROUND,
        LOG,
        LEAVES,
        UNAVAILABLE
    }
}
