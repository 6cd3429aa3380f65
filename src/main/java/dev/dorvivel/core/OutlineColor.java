/*
 * Outline colours as packed 0xRRGGBB values, with per-channel floats, a cycling next, and a
 * lowercase translation key.
 */
package dev.dorvivel.core;

import java.util.Locale;

public enum OutlineColor {
    GREEN(0x8CE6A8),
    WHITE(0xF2F2F2),
    RED(0xF07878),
    GOLD(0xF0C76E),
    AQUA(0x78D9E8);

    private final int rgb;

    OutlineColor(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Shifting right by 16 and masking the low byte picks out the red channel; dividing by 255
     * maps 0..255 onto 0.0..1.0.
     */
    public float red() {
        return ((rgb >> 16) & 255) / 255.0F;
    }

    public float green() {
        return ((rgb >> 8) & 255) / 255.0F;
    }

    public float blue() {
        return (rgb & 255) / 255.0F;
    }

    public OutlineColor next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public String key() {
        // Locale.ROOT keeps the lowercase key independent of the default locale, for example
        // "screen.dorvivel.color.gold".
        return "screen.dorvivel.color." + name().toLowerCase(Locale.ROOT);
    }
}
