// Stand-in for the host (Minecraft 1.20.1): the current pose matrices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class PoseStack {
    private final Pose pose = new Pose(new Matrix4f(), new Matrix3f());

    public Pose m_85850_() {
        return pose;
    }

    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {
    }
}
