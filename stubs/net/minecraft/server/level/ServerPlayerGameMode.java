// Stand-in for the host (Minecraft 1.20.1): a player's game mode and its own block breaking, which
// every break of a block by a player goes through.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public final class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType type = GameType.SURVIVAL;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return type;
    }

    public void setGameType(GameType type) {
        this.type = type;
    }

    /** Breaks the block as the player; false when a listener canceled the break. */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        level.m_7471_(pos, false);
        player.m_8951_().increment(Stats.f_12949_.m_12902_(state.m_60734_()));
        ItemStack held = player.m_21205_();
        if (held.damageable()) held.m_41622_(1, player, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }
}
