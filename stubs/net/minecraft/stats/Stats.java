// Stand-in for the host (Minecraft 1.20.1): the stat types the mod reads.
package net.minecraft.stats;

import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Block> f_12949_ = new StatType<>("mined");

    private Stats() {
    }
}
