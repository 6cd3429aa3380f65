// Stand-in for the host (Forge 47): where a key mapping is active.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
