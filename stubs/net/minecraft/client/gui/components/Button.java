// Stand-in for the host (Minecraft 1.20.1): a button with its bounds, label and tooltip; clicking an
// active one presses it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public boolean f_93623_ = true;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    private Tooltip tooltip;

    private Button(Builder builder) {
        this.onPress = builder.onPress;
        this.message = builder.message;
        this.tooltip = builder.tooltip;
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Component message() {
        return message;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    public boolean contains(double pointX, double pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    /**
     * Runs the handler at once, without checking f_93623_ and without a click sound; the game's
     * click path presses only an active, visible button and plays the press sound.
     */
    public void press() {
        onPress.onPress(this);
    }

    @Override
    public String toString() {
        return "[" + message.getString() + "]" + (f_93623_ ? "" : " (disabled)")
                + (tooltip == null ? "" : " tooltip: " + tooltip.message().getString());
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button m_253136_() {
            return new Button(this);
        }
    }
}
