/*
 * Decides whether a server player may fell trees: the player must pass two entity state checks, be
 * in SURVIVAL mode and hold an AxeItem or an item that can perform AXE_DIG.
 */
package dev.dorvivel.forge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.ToolActions;

public final class PlayerEligibility {
    private PlayerEligibility() { }

    static boolean eligible(ServerPlayer player) {
        if (!player.m_6084_() || player.m_213877_()) return false;
        // Creative, adventure and spectator modes all fail here.
        if (player.f_8941_.m_9290_() != GameType.SURVIVAL) return false;
        return axe(player.m_21205_());
    }

    public static boolean axe(ItemStack stack) {
        return stack.m_41720_() instanceof AxeItem || stack.canPerformAction(ToolActions.AXE_DIG);
    }
}
