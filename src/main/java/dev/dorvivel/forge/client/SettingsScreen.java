/*
 * Edits ClientSettings through rows of cycling and toggle buttons, and captures a new key or mouse
 * button for one KeyMapping. m_7856_ lays out a 220-pixel-tall column centred on screen, builds
 * every button and then calls refresh. refresh relabels the mode and key buttons, applies server
 * enforcement and recomputes the conflict flag. While capturing is set, key and mouse input go to
 * assign. Rendering draws the panel, the section headers and a status line that depends on mode,
 * capture state, binding and conflict, then draws the widgets on top.
 */
package dev.dorvivel.forge.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.dorvivel.core.ActivationMode;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

final class SettingsScreen extends Screen {
    private final Screen parent;
    private final ClientSettings settings;
    private final KeyMapping binding;
    private Button modeButton;
    private Button keyButton;
    /**
     * Set by the key button. Cleared by mode changes, by assignment and by every run of m_7856_.
     */
    private boolean capturing;
    /**
     * Cached by refresh and read only when the status line is drawn.
     */
    private boolean conflict;
    private int contentWidth;
    private int top;

    SettingsScreen(Screen parent, ClientSettings settings, KeyMapping binding) {
        super(Component.m_237115_("screen.dorvivel.settings"));
        this.parent = parent;
        this.settings = settings;
        this.binding = binding;
    }

    @Override
    protected void m_7856_() {
        capturing = false;
        // Content is at most 300 wide and keeps 16 of margin on each side. A 200-wide screen gives
        // 168, starting at left 16. top centres the 220-tall block vertically.
        contentWidth = Math.min(300, f_96543_ - 32);
        top = (f_96544_ - 220) / 2;
        var left = (f_96543_ - contentWidth) / 2;
        modeButton = m_142416_(Button.m_253074_(modeLabel(), button -> changeMode())
                .m_252987_(left, top + 30, contentWidth, 20)
                .m_253136_());
        // The key button takes two thirds of the width less 3. At width 300 it is 197 wide, and
        // the controls button starts 6 further on at left+203 with width 97.
        var keyWidth = contentWidth * 2 / 3 - 3;
        keyButton = m_142416_(Button.m_253074_(keyLabel(), button -> capture())
                .m_252987_(left, top + 52, keyWidth, 20)
                .m_253136_());
        // Opens KeyBindsScreen with this screen as its parent.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.dorvivel.controls"),
                        button -> f_96541_.m_91152_(
                                new KeyBindsScreen(this, f_96541_.f_91066_)))
                .m_252987_(left + keyWidth + 6, top + 52, contentWidth - keyWidth - 6, 20)
                .m_253136_());
        addPreferences(left);
        addVisualToggles(left);
        addOutlinePreferences(left);
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
                .m_252987_(left, top + 206, contentWidth, 20)
                .m_253136_());
        // refresh reads modeButton and keyButton, so it must run after both are assigned above.
        refresh();
    }

    private void addPreferences(int left) {
        var policy = settings.policy();
        // Each preference button passes through guard with its policy's enforced flag. A
        // server-enforced value therefore shows a disabled button with the enforcement tooltip.
        guard(m_142416_(Button.m_253074_(
                        Component.m_237110_("screen.dorvivel.max_logs", settings.maxLogs()),
                        button -> {
                            settings.cycleMaxLogs();
                            m_232761_();
                        })
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.limit_help")))
                .m_252987_(left, top + 106, contentWidth, 20)
                .m_253136_()), policy.maxLogs().enforced());
        // Three buttons share one row with two 6-pixel gaps. At width 300 each is 96 wide, placed
        // at left, left+102 and left+204.
        var third = (contentWidth - 12) / 3;
        guard(m_142416_(Button.m_253074_(
                        Component.m_237110_(
                                "screen.dorvivel.wear",
                                settings.wearPercent() + "%"),
                        button -> {
                            settings.cycleWear();
                            m_232761_();
                        })
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.wear_help")))
                .m_252987_(left, top + 128, third, 20)
                .m_253136_()), policy.wearPercent().enforced());
        guard(m_142416_(Button.m_253074_(
                        Component.m_237110_(
                                "screen.dorvivel.speed",
                                settings.pace() + "x"),
                        button -> {
                            settings.cyclePace();
                            m_232761_();
                        })
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.speed_help")))
                .m_252987_(left + third + 6, top + 128, third, 20)
                .m_253136_()), policy.pace().enforced());
        guard(m_142416_(Button.m_253074_(effortLabel(), button -> {
                            settings.cycleEffort();
                            m_232761_();
                        })
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.effort_help")))
                .m_252987_(left + 2 * (third + 6), top + 128, third, 20)
                .m_253136_()), policy.effortPercent().enforced());
    }

    private Component effortLabel() {
        // An effort of 0 shows the off label instead of 0%.
        if (settings.effortPercent() == 0) {
            return Component.m_237115_("screen.dorvivel.effort_off");
        }
        return Component.m_237110_("screen.dorvivel.effort", settings.effortPercent() + "%");
    }

    private void addVisualToggles(int left) {
        var policy = settings.policy();
        // Two half-width buttons share the row with a 6-pixel gap, each 147 wide at width 300.
        var half = (contentWidth - 6) / 2;
        guard(m_142416_(Button.m_253074_(toggleLabel("outlines", settings.outlines()), button -> {
                    settings.toggleOutlines();
                    m_232761_();
                })
                .m_252987_(left, top + 162, half, 20)
                .m_253136_()), policy.outlines().enforced());
        guard(m_142416_(Button.m_253074_(toggleLabel("overlay", settings.overlay()), button -> {
                    settings.toggleOverlay();
                    m_232761_();
                })
                .m_252987_(left + half + 6, top + 162, half, 20)
                .m_253136_()), policy.overlay().enforced());
    }

    private void addOutlinePreferences(int left) {
        var policy = settings.policy();
        var half = (contentWidth - 6) / 2;
        var connected = m_142416_(Button.m_253074_(
                        toggleLabel("connected", settings.connectedOutline()),
                        button -> {
                            settings.toggleConnectedOutline();
                            m_232761_();
                        })
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.connected_help")))
                .m_252987_(left, top + 184, half, 20)
                .m_253136_());
        var color = m_142416_(Button.m_253074_(
                        Component.m_237110_("screen.dorvivel.outline_color",
                                Component.m_237115_(settings.outlineColor().key())),
                        button -> {
                            settings.cycleOutlineColor();
                            m_232761_();
                        })
                .m_252987_(left + half + 6, top + 184, half, 20)
                .m_253136_());
        // f_93623_ follows the outlines setting before guard runs. Because guard can only clear
        // it, an enforced policy keeps the button off even with outlines on; running guard first
        // would let outlines turn it back on.
        connected.f_93623_ = settings.outlines();
        color.f_93623_ = settings.outlines();
        guard(connected, policy.connectedOutline().enforced());
        guard(color, policy.outlineColor().enforced());
    }

    private Button guard(Button button, boolean enforced) {
        // A button that is not enforced is left untouched. guard never sets f_93623_ to true, so
        // callers must reset it first where that matters.
        if (enforced) {
            button.f_93623_ = false;
            button.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.dorvivel.server_enforced")));
        }
        return button;
    }

    private Component toggleLabel(String name, boolean enabled) {
        return Component.m_237110_(
                "screen.dorvivel." + name,
                Component.m_237115_(enabled ? "options.on" : "options.off"));
    }

    private void changeMode() {
        // Changing mode abandons any pending capture, then refresh shows the new mode.
        capturing = false;
        settings.setMode(settings.mode().next());
        refresh();
    }

    private void capture() {
        capturing = true;
        // Only the label changes here. The next key press or mouse click is taken by m_7933_ or
        // m_6375_.
        keyButton.m_93666_(Component.m_237115_("screen.dorvivel.capture"));
    }

    private void refresh() {
        modeButton.m_93666_(modeLabel());
        // The mode button is reset to f_93623_ true with no tooltip before guard runs. A policy
        // that stops being enforced then releases the button on the next refresh.
        modeButton.f_93623_ = true;
        modeButton.m_257544_(null);
        guard(modeButton, settings.policy().mode().enforced());
        keyButton.m_93666_(keyLabel());
        // The key button is usable only in CUSTOM_KEY mode, and guard is not applied to it.
        keyButton.f_93623_ = settings.mode() == ActivationMode.CUSTOM_KEY;
        conflict = hasConflict();
    }

    private boolean hasConflict() {
        // A null binding, or one for which m_90862_ holds, reports no conflict; unbound applies
        // the same test.
        if (binding == null || binding.m_90862_()) {
            return false;
        }
        // The binding is compared with every other mapping in f_92059_ through m_90850_, skipping
        // itself by reference.
        return Arrays.stream(f_96541_.f_91066_.f_92059_)
                .filter(other -> other != binding)
                .anyMatch(binding::m_90850_);
    }

    /**
     * The mode key is built from the enum name lowercased with Locale.ROOT, so CUSTOM_KEY gives
     * screen.dorvivel.mode.custom_key whatever the user's locale.
     */
    private Component modeLabel() {
        return Component.m_237110_("screen.dorvivel.activation",
                Component.m_237115_("screen.dorvivel.mode."
                        + settings.mode().name().toLowerCase(Locale.ROOT)));
    }

    private Component keyLabel() {
        if (binding == null) {
            return Component.m_237115_("screen.dorvivel.capture");
        }
        return Component.m_237110_("screen.dorvivel.binding", binding.m_90863_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While capturing, every key goes to assign and super.m_7933_ is never reached.
        if (!capturing) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        // Escape clears the binding instead of assigning it.
        var key = keyCode == 256
                ? InputConstants.f_84822_
                : InputConstants.m_84827_(keyCode, scanCode);
        assign(key);
        return true;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // While capturing, a click anywhere, even on a button, becomes the new binding, and no
        // widget receives it.
        if (!capturing) {
            return super.m_6375_(x, y, button);
        }
        assign(InputConstants.Type.MOUSE.m_84895_(button));
        return true;
    }

    private void assign(InputConstants.Key key) {
        // With no binding there is nothing to assign, so capture simply ends.
        if (binding == null) {
            capturing = false;
            return;
        }
        // Any modifier is replaced with KeyModifier.NONE, so a binding captured here never carries
        // one.
        binding.setKeyModifierAndCode(KeyModifier.NONE, key);
        KeyMapping.m_90854_();
        f_96541_.f_91066_.m_92169_();
        // capturing is cleared before refresh so the key button shows the new binding rather than
        // the capture label.
        capturing = false;
        refresh();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        var left = (f_96543_ - contentWidth) / 2;
        // The panel spans top-10 to top+230, enclosing the 220-tall layout with 10 pixels of
        // padding.
        ChopStyle.panel(graphics, left - 10, top - 10, contentWidth + 20, 240);
        ChopStyle.logMark(graphics, left, top);
        graphics.m_280614_(f_96547_, f_96539_, left + 24, top + 2, ChopStyle.TIMBER, false);
        // Each header sits just above its rows: activation above the mode button at top+30,
        // felling above max logs at top+106, and visuals above the toggles at top+162.
        section(graphics, "activation_group", left, top + 20);
        section(graphics, "felling_group", left, top + 98);
        section(graphics, "visuals_group", left, top + 154);
        // The status text fills the gap between the key row, which ends at top+72, and the felling
        // header. It uses TIMBER instead of MUTED when conflict is set.
        graphics.m_280554_(f_96547_, status(), left, top + 76, contentWidth,
                conflict ? ChopStyle.TIMBER : ChopStyle.MUTED);
        // super is drawn last so the widgets appear over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void section(GuiGraphics graphics, String key, int left, int y) {
        var label = Component.m_237115_("screen.dorvivel." + key);
        graphics.m_280614_(f_96547_, label, left, y, ChopStyle.TIMBER, false);
        var lineX = left + f_96547_.m_92852_(label) + 8;
        // The rule starts 8 pixels right of the label, runs to the right edge of the content and
        // is one pixel tall, from y+4 to y+5.
        graphics.m_280509_(lineX, y + 4, left + contentWidth, y + 5, 0xFF554636);
    }

    private Component status() {
        // Help text follows a fixed order: OFF mode first, then a pending capture, SNEAK mode, an
        // unbound key, and finally the conflict or normal key help.
        if (settings.mode() == ActivationMode.OFF) {
            return Component.m_237115_("screen.dorvivel.off_help");
        }
        return activationHelp();
    }

    private Component activationHelp() {
        if (capturing) {
            return Component.m_237115_("screen.dorvivel.capture_help");
        }
        if (settings.mode() == ActivationMode.SNEAK) {
            return Component.m_237115_("screen.dorvivel.sneak_help");
        }
        if (unbound()) {
            return Component.m_237115_("screen.dorvivel.unbound_help");
        }
        return bindingHelp();
    }

    private boolean unbound() {
        return binding == null || binding.m_90862_();
    }

    private Component bindingHelp() {
        return Component.m_237115_(conflict ? "screen.dorvivel.conflict" : "screen.dorvivel.key_help");
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen, and the Done button also ends up here.
        f_96541_.m_91152_(parent);
    }
}
