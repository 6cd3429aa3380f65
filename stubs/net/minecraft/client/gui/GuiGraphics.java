// Stand-in for the host (Minecraft 1.20.1): draws on the screen. The stand-in records each call
// (kind, place, colour, resolved text) so a run can print what was shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class GuiGraphics {
    public record Drawn(String kind, int x, int y, int color, String text) {
        @Override
        public String toString() {
            return kind + " @" + x + "," + y + " #" + Integer.toHexString(color) + (text == null ? "" : " \"" + text + "\"");
        }
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", x1, y1, color, null));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", x, y, color, text.getString()));
        return x + font.m_92852_(text);
    }

    /** Breaks the text at spaces into lines no wider than width, 9 px apart. */
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && font.m_92852_(Component.literal(line + " " + word)) > width) {
                drawn.add(new Drawn("text", x, y, color, line.toString()));
                y += 9;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        drawn.add(new Drawn("text", x, y, color, line.toString()));
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public List<String> texts() {
        return drawn.stream().filter(call -> call.text() != null).map(Drawn::text).toList();
    }
}
