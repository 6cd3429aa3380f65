// Stand-in for the host (Minecraft 1.20.1): a named key binding; the host presses and releases
// keys, and every mapping bound to a key follows it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private boolean down;
    private int clicks;

    /**
     * Context and category are ignored, unlike Forge's KeyMapping, which keeps both.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
        m_90854_();
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean m_90862_() {
        return key.equals(InputConstants.f_84822_);
    }

    public boolean m_90850_(KeyMapping other) {
        return key.equals(other.key);
    }

    public Component m_90863_() {
        return key.displayName();
    }

    /**
     * The modifier is ignored, unlike Forge's KeyMapping, which stores it with the new key.
     */
    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.key = key;
    }

    /** Rebuilds which mappings each key reaches. */
    public static void m_90854_() {
        BY_KEY.clear();
        ALL.forEach(mapping -> BY_KEY.computeIfAbsent(mapping.key, key -> new ArrayList<>()).add(mapping));
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key key() {
        return key;
    }

    public static void press(InputConstants.Key key) {
        BY_KEY.getOrDefault(key, List.of()).forEach(mapping -> {
            mapping.down = true;
            mapping.clicks++;
        });
    }

    public static void release(InputConstants.Key key) {
        BY_KEY.getOrDefault(key, List.of()).forEach(mapping -> mapping.down = false);
    }

    /** Forgets every mapping, as a new game start does. */
    public static void clear() {
        ALL.clear();
        BY_KEY.clear();
    }
}
