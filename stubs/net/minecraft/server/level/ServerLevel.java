// Stand-in for the host (Minecraft 1.20.1): a dimension on the server, with its game time and a
// count of the items dropped in it.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private long gameTime;
    private int drops;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, new HashMap<>(), new HashSet<>());
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public void advanceTime() {
        gameTime++;
    }

    @Override
    public void drop(BlockState state) {
        drops++;
    }

    public int drops() {
        return drops;
    }
}
