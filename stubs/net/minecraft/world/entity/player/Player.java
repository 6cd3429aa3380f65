// Stand-in for the host (Minecraft 1.20.1): a player, sneaking or not, looking where the host sets.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private boolean sneaking;
    private Vec3 look = new Vec3(0, 0, 1);

    protected Player(UUID uuid, Level level) {
        super(uuid, level);
    }

    public boolean m_6144_() {
        return sneaking;
    }

    public Vec3 m_146892_() {
        return position().m_82549_(new Vec3(0, 1.62, 0));
    }

    public Vec3 m_20252_(float partialTick) {
        return look;
    }

    public double getBlockReach() {
        return 4.5;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Looks from the eyes toward the centre of a point. */
    public void lookAt(Vec3 target) {
        Vec3 delta = target.m_82549_(m_146892_().m_82490_(-1));
        double length = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82480_ * delta.f_82480_ + delta.f_82481_ * delta.f_82481_);
        look = delta.m_82490_(1 / length);
    }

    /** How fast this player digs the block, after Forge's BreakSpeed listeners on this side. */
    public float digSpeed(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        float original = m_21205_().canPerformAction(ToolActions.AXE_DIG) && state.m_204336_(BlockTags.f_13106_) ? 6.0F : 1.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, original, Optional.of(pos));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }
}
