// Stand-in for the host (Minecraft 1.20.1): the world renderer's box outline.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Adds each box edge as two vertices with the given colour and a normal along the edge, both ends
 * taken through the current pose matrices.
 */
public final class LevelRenderer {
    private LevelRenderer() {
    }

    /** Adds the 12 edges of the box, two vertices each, with the edge's direction as its normal. */
    public static void m_109608_(PoseStack pose, VertexConsumer lines, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        double[] xs = {minX, maxX};
        double[] ys = {minY, maxY};
        double[] zs = {minZ, maxZ};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(pose, lines, minX, ys[a], zs[b], maxX, ys[a], zs[b], 1, 0, 0, red, green, blue, alpha);
                line(pose, lines, xs[a], minY, zs[b], xs[a], maxY, zs[b], 0, 1, 0, red, green, blue, alpha);
                line(pose, lines, xs[a], ys[b], minZ, xs[a], ys[b], maxZ, 0, 0, 1, red, green, blue, alpha);
            }
        }
    }

    private static void line(PoseStack pose, VertexConsumer lines, double x1, double y1, double z1, double x2,
            double y2, double z2, float nx, float ny, float nz, float red, float green, float blue, float alpha) {
        var matrices = pose.m_85850_();
        lines.m_252986_(matrices.m_252922_(), (float) x1, (float) y1, (float) z1).m_85950_(red, green, blue, alpha)
                .m_252939_(matrices.m_252943_(), nx, ny, nz).m_5752_();
        lines.m_252986_(matrices.m_252922_(), (float) x2, (float) y2, (float) z2).m_85950_(red, green, blue, alpha)
                .m_252939_(matrices.m_252943_(), nx, ny, nz).m_5752_();
    }
}
