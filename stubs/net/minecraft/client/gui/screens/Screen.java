// Stand-in for the host (Minecraft 1.20.1): a screen of buttons. A click presses the active button
// under the pointer; Escape closes the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected Minecraft f_96541_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sets the screen up at this size, as opening it does. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T button) {
        buttons.add(button);
        return button;
    }

    protected void m_232761_() {
        buttons.clear();
        m_7856_();
    }

    public List<Button> buttons() {
        return List.copyOf(buttons);
    }

    /**
     * Walks only the buttons, in the order they were added; the game's screen passes the click to
     * each child widget and also moves focus and starts dragging.
     */
    public boolean m_6375_(double x, double y, int button) {
        for (Button widget : buttons) {
            if (widget.f_93623_ && widget.contains(x, y)) {
                widget.press();
                return true;
            }
        }
        return false;
    }

    /**
     * Keys other than Escape are ignored here, while the game's screen also handles Tab focus and
     * the focused widget.
     */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256) return false;
        m_7379_();
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : buttons) {
            graphics.m_280614_(f_96547_, widget.message(), widget.centerX() - f_96547_.m_92852_(widget.message()) / 2,
                    widget.centerY() - 4, widget.f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, true);
        }
    }

    public Component title() {
        return f_96539_;
    }
}
