// Stand-in for the host (Minecraft 1.20.1): the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");

    private DefaultVertexFormat() {
    }
}
