// Stand-in for the host (Minecraft 1.20.1): a block entity; the stand-in's blocks have none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
