// Stand-in for the host (Minecraft 1.20.1): vertex buffers by render type. The stand-in records
// each finished vertex (position through the pose matrix, colour, normal) under its type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    record Vertex(float x, float y, float z, float red, float green, float blue, float alpha, float normalX,
            float normalY, float normalZ) {}

    final class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> building = new LinkedHashMap<>();
        private final Map<String, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Batches of other types stay open until m_109912_ names them; the game's buffer
            // source instead ends the previous batch when a different, non-fixed type is
            // requested.
            List<Vertex> batch = building.computeIfAbsent(type, key -> new ArrayList<>());
            return new VertexConsumer() {
                private final Vector3f position = new Vector3f();
                private final Vector3f normal = new Vector3f();
                private final float[] color = new float[4];

                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    pose.transformPosition(x, y, z, position);
                    return this;
                }

                @Override
                public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
                    color[0] = red;
                    color[1] = green;
                    color[2] = blue;
                    color[3] = alpha;
                    return this;
                }

                @Override
                public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
                    matrix.transform(x, y, z, normal);
                    return this;
                }

                @Override
                public void m_5752_() {
                    // Colour is kept as the given floats, whereas the game's vertex buffers pack
                    // each channel into a byte.
                    batch.add(new Vertex(position.x, position.y, position.z, color[0], color[1], color[2], color[3],
                            normal.x, normal.y, normal.z));
                }
            };
        }

        /** Draws what was built for the type. */
        public void m_109912_(RenderType type) {
            List<Vertex> batch = building.remove(type);
            if (batch != null && !batch.isEmpty()) drawn.computeIfAbsent(type.toString(), key -> new ArrayList<>()).addAll(batch);
        }

        /** The vertices drawn since the last frame began, by render type name. */
        public Map<String, List<Vertex>> drawn() {
            return drawn;
        }

        public void clear() {
            building.clear();
            drawn.clear();
        }
    }
}
