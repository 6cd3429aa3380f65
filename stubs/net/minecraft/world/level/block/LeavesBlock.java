// Stand-in for the host (Minecraft 1.20.1): leaves, with the "persistent" flag of player-placed ones.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Boolean> f_54419_ = new Property<>("persistent", false);

    public LeavesBlock(String id) {
        super(id, List.of(f_54419_));
    }
}
