// Stand-in for the host (Forge 47): the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

public final class ForgeGui {
}
