// Stand-in for the host (Forge 47): a modifier key held with a key mapping.
package net.minecraftforge.client.settings;

public enum KeyModifier {
    NONE,
    SHIFT,
    CONTROL,
    ALT
}
