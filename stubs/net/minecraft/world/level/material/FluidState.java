// Stand-in for the host (Minecraft 1.20.1): the fluid in a block; the stand-in has none.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }
}
