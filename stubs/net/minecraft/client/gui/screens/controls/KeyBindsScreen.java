// Stand-in for the host (Minecraft 1.20.1): the game's key binding screen (Controls).
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen parent;

    public KeyBindsScreen(Screen parent, Options options) {
        super(Component.m_237115_("controls.keybinds.title"));
        this.parent = parent;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
