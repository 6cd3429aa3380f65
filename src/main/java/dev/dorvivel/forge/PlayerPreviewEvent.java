/*
 * Forge player event carrying a preview sequence number for a server player; the number is
 * readable only inside this package.
 */
package dev.dorvivel.forge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PlayerPreviewEvent extends PlayerEvent {
    private final int sequence;

    public PlayerPreviewEvent(ServerPlayer player, int sequence) {
        super(player);
        this.sequence = sequence;
    }

    int sequence() { return sequence; }
}
