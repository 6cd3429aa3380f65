// Stand-in for the host (Forge 47): a stage of drawing the world in a frame.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * The host's Stage is a class with more stages, such as AFTER_SKY and AFTER_PARTICLES.
     */
    public enum Stage {
        AFTER_SOLID_BLOCKS,
        AFTER_TRANSLUCENT_BLOCKS
    }
}
