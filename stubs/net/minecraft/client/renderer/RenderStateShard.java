// Stand-in for the host (Minecraft 1.20.1): one piece of render state; a render type is built from
// several.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public class RenderStateShard {
    protected static final RenderStateShard f_173095_ = new RenderStateShard("lines_shader", () -> { }, () -> { });
    protected static final RenderStateShard f_110139_ = new RenderStateShard("view_offset_layering", () -> { }, () -> { });
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", () -> { }, () -> { });
    protected static final RenderStateShard f_110111_ = new RenderStateShard("no_depth_test", () -> { }, () -> { });
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", () -> { }, () -> { });

    private final String name;

    /**
     * The setup and clear actions are dropped, so no state is ever applied, unlike the game's
     * shard, which runs them around drawing.
     */
    protected RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width", () -> { }, () -> { });
        }
    }
}
