// Stand-in for the host (Minecraft 1.20.1): keyboard keys and mouse buttons.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);

    private InputConstants() {
    }

    /**
     * Ignores scanCode and always builds a KEYSYM key, unlike the game, which uses the scan code
     * when keyCode is -1.
     */
    public static Key m_84827_(int keyCode, int scanCode) {
        return new Key(Type.KEYSYM, keyCode);
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        public Key m_84895_(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        /** The name a player sees, such as G, Left Shift or Right Button. */
        public Component displayName() {
            if (value < 0) return Component.m_237115_("key.keyboard.unknown");
            if (type == Type.MOUSE) return Component.literal(value < 3
                    ? new String[] {"Left Button", "Right Button", "Middle Button"}[value] : "Button " + (value + 1));
            if (value == 32) return Component.literal("Space");
            if (value == 340) return Component.literal("Left Shift");
            return Component.literal(value > 32 && value < 97 ? String.valueOf((char) value) : "Key " + value);
        }

        @Override
        public String toString() {
            return type + "." + value;
        }

        public static Key parse(String text) {
            int dot = text.indexOf('.');
            return new Key(Type.valueOf(text.substring(0, dot)), Integer.parseInt(text.substring(dot + 1)));
        }
    }
}
