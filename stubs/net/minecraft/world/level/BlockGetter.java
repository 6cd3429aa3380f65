// Stand-in for the host (Minecraft 1.20.1): reads blocks, and traces a ray through them.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos position);

    FluidState m_6425_(BlockPos position);

    BlockEntity m_7702_(BlockPos position);

    int m_141928_();

    int m_141937_();

    /**
     * Walks the ray from start to end in 1/64 block steps; the first block that is not air, taken
     * as a full cube, is the hit.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 delta = context.to().m_82549_(from.m_82490_(-1));
        double length = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82480_ * delta.f_82480_ + delta.f_82481_ * delta.f_82481_);
        int steps = Math.max(1, (int) Math.ceil(length * 64));
        BlockPos last = null;
        for (int step = 0; step <= steps; step++) {
            Vec3 point = from.m_82549_(delta.m_82490_(step / (double) steps));
            BlockPos pos = new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) Math.floor(point.f_82481_));
            if (pos.equals(last)) continue;
            last = pos;
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(pos, HitResult.Type.BLOCK);
        }
        return new BlockHitResult(last, HitResult.Type.MISS);
    }
}
