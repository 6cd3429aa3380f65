// Stand-in for the host (Minecraft 1.20.1): the world border at its default size.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public final class WorldBorder {
    private static final int RADIUS = 29_999_984;

    public boolean m_61937_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < RADIUS && Math.abs(pos.m_123343_()) < RADIUS;
    }
}
