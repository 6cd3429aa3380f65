// Stand-in for the host (Minecraft 1.20.1): a named way of drawing, such as the game's lines.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private static final RenderType LINES = new RenderType("lines");

    private RenderType(String name) {
        super(name, () -> { }, () -> { });
    }

    /**
     * Keeps only the name, ignoring format, mode, buffer size, flags and state, which the game's
     * render type is built from.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static final class CompositeState {
        private CompositeState() {
        }

        public static Builder m_110628_() {
            return new Builder();
        }

        public static final class Builder {
            public Builder m_173292_(RenderStateShard shader) {
                return this;
            }

            public Builder m_110673_(RenderStateShard lineWidth) {
                return this;
            }

            public Builder m_110685_(RenderStateShard layering) {
                return this;
            }

            public Builder m_110661_(RenderStateShard cull) {
                return this;
            }

            public Builder m_110663_(RenderStateShard depthTest) {
                return this;
            }

            public Builder m_110687_(RenderStateShard writeMask) {
                return this;
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
