// Stand-in for the host (Forge 47): an action a tool can perform.
package net.minecraftforge.common;

public record ToolAction(String name) {
}
