/*
 * Draws the mod's small GUI decorations as solid rectangles, each passed to m_280509_ as two
 * corners and an ARGB colour. Later calls paint over earlier ones, so the order of the calls
 * decides what stays visible.
 */
package dev.dorvivel.forge.client;

import net.minecraft.client.gui.GuiGraphics;

final class ChopStyle {
	static final int TIMBER = 0xFFE5C08A;
	static final int MUTED = 0xFFB8B1A1;
	static final int MOSS = 0xFF91B477;

	private ChopStyle() {
	}

	/**
	 * Two overlapping fills, one inset 2 horizontally and one inset 2 vertically, leave a 2-by-2
	 * notch at each corner. For a 100-by-20 panel at 0,0 the body covers 2..98 by 0..20 and 0..100
	 * by 2..18. The two one-pixel strips sit 3 in from each side, along the top and bottom edges.
	 */
	static void panel(final GuiGraphics graphics, final int x, final int y, final int width,
			final int height) {
		graphics.m_280509_(x + 2, y, x + width - 2, y + height, 0xE51D1B17);
		graphics.m_280509_(x, y + 2, x + width, y + height - 2, 0xE51D1B17);
		graphics.m_280509_(x + 3, y + 1, x + width - 3, y + 2, 0xFF554636);
		graphics.m_280509_(x + 3, y + height - 2, x + width - 3, y + height - 1, 0xFF3A3329);
	}

	/**
	 * Fits in the 14-by-14 square that starts at x,y. The cut face is drawn last because it
	 * overlaps the top of the body fills.
	 */
	static void logMark(final GuiGraphics graphics, final int x, final int y) {
		graphics.m_280509_(x + 1, y + 3, x + 13, y + 12, 0xFF493323);
		graphics.m_280509_(x + 3, y + 12, x + 11, y + 14, 0xFF493323);
		graphics.m_280509_(x + 2, y + 5, x + 11, y + 11, 0xFF89603B);
		graphics.m_280509_(x + 3, y + 10, x + 10, y + 13, 0xFF78502F);
		graphics.m_280509_(x + 3, y + 7, x + 4, y + 11, 0xFFB0834C);
		graphics.m_280509_(x + 5, y + 9, x + 6, y + 13, 0xFF493323);
		graphics.m_280509_(x + 8, y + 7, x + 9, y + 12, 0xFFB0834C);
		graphics.m_280509_(x + 10, y + 6, x + 11, y + 10, 0xFF624029);
		cutFace(graphics, x, y);
	}

	/**
	 * The first two fills form the rim and the two TIMBER fills form the face inside it. The small
	 * fills that follow mark lines on that face, so they must come after it.
	 */
	private static void cutFace(final GuiGraphics graphics, final int x, final int y) {
		graphics.m_280509_(x + 3, y, x + 11, y + 8, 0xFF624029);
		graphics.m_280509_(x + 1, y + 2, x + 13, y + 6, 0xFF624029);
		graphics.m_280509_(x + 3, y + 1, x + 11, y + 7, TIMBER);
		graphics.m_280509_(x + 2, y + 3, x + 12, y + 5, TIMBER);
		graphics.m_280509_(x + 4, y + 2, x + 10, y + 3, 0xFFAA8050);
		graphics.m_280509_(x + 3, y + 3, x + 4, y + 5, 0xFFAA8050);
		graphics.m_280509_(x + 4, y + 5, x + 10, y + 6, 0xFFAA8050);
		graphics.m_280509_(x + 10, y + 3, x + 11, y + 5, 0xFFAA8050);
		graphics.m_280509_(x + 6, y + 3, x + 8, y + 4, 0xFFAA8050);
	}
}
