// Stand-in for the host (Minecraft 1.20.1): the layout of a vertex, and how vertices form shapes.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        LINES,
        QUADS
    }
}
