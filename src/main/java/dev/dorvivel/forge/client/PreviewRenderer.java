/*
 * Draws the preview on the client: a text panel over the HUD while a preview is active, and
 * outlines around each previewed log position in the world. Each render pass at the
 * after-translucent stage first refreshes a cached edge list, then draws the geometry twice: once
 * faintly with PreviewLines.THROUGH_BLOCKS and once nearly opaque with RenderType.m_110504_. The
 * geometry is either the merged edges from ConnectedOutline or one padded box per log, chosen by
 * the connected-outline setting at draw time.
 */
package dev.dorvivel.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.dorvivel.core.ConnectedOutline;
import dev.dorvivel.core.OutlineEdge;
import dev.dorvivel.core.Position;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class PreviewRenderer {
    private final ClientSettings settings;
    private final ClientPreview preview;
    /**
     * outlined, edges and connected form a cache: edges is rebuilt only when a different logs list
     * object appears, or when connected outlines have just been switched back on.
     */
    private List<BlockPos> outlined = List.of();
    private List<OutlineEdge> edges = List.of();
    private boolean connected;

    PreviewRenderer(ClientSettings settings, ClientPreview preview) {
        this.settings = settings;
        this.preview = preview;
    }

    void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("active", (gui, graphics, partialTick, width, height) -> {
            if (!settings.overlay() || !preview.active() || Minecraft.m_91087_().f_91066_.f_92062_) {
                return;
            }
            var font = Minecraft.m_91087_().f_91062_;
            var title = Component.m_237115_("overlay.dorvivel.active");
            var detail = Component.m_237110_(
                    "overlay.dorvivel.logs",
                    preview.logs().size(),
                    settings.maxLogs());
            // The panel is sized to the wider of the two text lines plus 42 for the icon and
            // margins, so text widths 100 and 120 give a panel 162 wide.
            var textWidth = Math.max(font.m_92852_(title), font.m_92852_(detail));
            ChopStyle.panel(graphics, 8, 8, textWidth + 42, 32);
            ChopStyle.logMark(graphics, 14, 16);
            graphics.m_280509_(34, 14, 37, 17, ChopStyle.MOSS);
            graphics.m_280614_(font, title, 41, 12, ChopStyle.TIMBER, false);
            graphics.m_280614_(font, detail, 34, 25, ChopStyle.MUTED, false);
        });
    }

    @SubscribeEvent
    public void onRender(RenderLevelStageEvent event) {
        // Only the after-translucent-blocks stage draws. Every other stage of this event returns
        // here, as does any frame with outlines off or no active preview.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || !settings.outlines() || !preview.active()) {
            return;
        }
        var pose = event.getPoseStack();
        updateEdges();
        var camera = event.getCamera().m_90583_();
        // The faint through-blocks pass is drawn first, and the 0.95 alpha pass is drawn after it
        // with the same geometry.
        drawSelection(pose, camera, PreviewLines.THROUGH_BLOCKS, 0.3F);
        drawSelection(pose, camera, RenderType.m_110504_(), 0.95F);
    }

    private void drawSelection(PoseStack pose, Vec3 camera, RenderType type, float alpha) {
        // Each pass gets its consumer from the shared buffer source and writes all its geometry
        // into it. It then passes the same type to m_109912_ before the next pass starts.
        var buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        var lines = buffers.m_6299_(type);
        drawGeometry(pose, camera, lines, alpha);
        buffers.m_109912_(type);
    }

    private void updateEdges() {
        // Clearing connected while the setting is off means that switching it back on rebuilds
        // edges, even if the logs list is unchanged.
        if (!settings.connectedOutline()) {
            connected = false;
            return;
        }
        // The check compares references. A new list object from preview.logs() triggers a rebuild
        // even when its contents are equal.
        if (connected && outlined == preview.logs()) {
            return;
        }
        connected = true;
        outlined = preview.logs();
        edges = ConnectedOutline.edges(outlined.stream()
                .map(log -> new Position(log.m_123341_(), log.m_123342_(), log.m_123343_()))
                .toList());
    }

    private void drawGeometry(
            PoseStack pose,
            Vec3 camera,
            VertexConsumer lines,
            float alpha) {
        // The setting is checked again at draw time. When it is on, updateEdges has already run
        // this pass, so edges matches the current logs.
        if (settings.connectedOutline()) {
            edges.forEach(edge -> drawEdge(pose, lines, edge, camera, alpha));
            return;
        }
        preview.logs().forEach(log -> drawLog(pose, lines, log, camera, alpha));
    }

    private void drawEdge(
            PoseStack pose,
            VertexConsumer lines,
            OutlineEdge edge,
            Vec3 camera,
            float alpha) {
        // Exactly one of dx, dy and dz becomes 1 for axis 0, 1 or 2. Any other axis value leaves
        // all three at 0.
        var dx = edge.axis() == 0 ? 1.0F : 0.0F;
        var dy = edge.axis() == 1 ? 1.0F : 0.0F;
        var dz = edge.axis() == 2 ? 1.0F : 0.0F;
        // Both endpoints start from edge.start(), and endpoint 0 or 1 scales the unit direction,
        // so each edge is one block long. For start (10,64,-3), axis 1 and camera (10.5,65,-3),
        // the ends are (-0.5,-1,0) and (-0.5,0,0).
        vertex(pose, lines, edge.start(), camera, alpha, dx, dy, dz, 0.0F);
        vertex(pose, lines, edge.start(), camera, alpha, dx, dy, dz, 1.0F);
    }

    private void vertex(
            PoseStack pose,
            VertexConsumer lines,
            Position point,
            Vec3 camera,
            float alpha,
            float dx,
            float dy,
            float dz,
            float endpoint) {
        var color = settings.outlineColor();
        // The camera is subtracted in double before the cast to float, so positions far from the
        // origin keep their precision. The unit direction is also passed to m_252939_ along with
        // the pose's second matrix.
        lines.m_252986_(
                        pose.m_85850_().m_252922_(),
                        (float) (point.x() - camera.f_82479_) + dx * endpoint,
                        (float) (point.y() - camera.f_82480_) + dy * endpoint,
                        (float) (point.z() - camera.f_82481_) + dz * endpoint)
                .m_85950_(color.red(), color.green(), color.blue(), alpha)
                .m_252939_(pose.m_85850_().m_252943_(), dx, dy, dz)
                .m_5752_();
    }

    private void drawLog(
            PoseStack pose,
            VertexConsumer lines,
            BlockPos log,
            Vec3 camera,
            float alpha) {
        // The unit block is padded by 0.003 on every side so the box sits just outside the block
        // faces. A log at camera-relative x 5 spans 4.997 to 6.003.
        var x = log.m_123341_() - camera.f_82479_;
        var y = log.m_123342_() - camera.f_82480_;
        var z = log.m_123343_() - camera.f_82481_;
        var color = settings.outlineColor();
        LevelRenderer.m_109608_(
                pose,
                lines,
                x - 0.003,
                y - 0.003,
                z - 0.003,
                x + 1.003,
                y + 1.003,
                z + 1.003,
                color.red(),
                color.green(),
                color.blue(),
                alpha);
    }
}
