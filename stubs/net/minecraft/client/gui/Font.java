// Stand-in for the host (Minecraft 1.20.1): the font, 6 px a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
