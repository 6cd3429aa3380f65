// Stand-in for the host (Minecraft 1.20.1): a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Type type;

    public BlockHitResult(BlockPos pos, Type type) {
        this.pos = pos;
        this.type = type;
    }

    public BlockPos m_82425_() {
        return pos;
    }

    @Override
    public Type m_6662_() {
        return type;
    }
}
