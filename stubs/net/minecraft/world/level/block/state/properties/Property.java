// Stand-in for the host (Minecraft 1.20.1): a named block state property.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name, T defaultValue) {
}
