/*
 * Forge player event carrying one ActivationInput for a server player. Its constructor and
 * accessor are package-private, so only this package creates or reads it.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationInput;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PlayerActivationEvent extends PlayerEvent {
    private final ActivationInput input;

    PlayerActivationEvent(ServerPlayer player, ActivationInput input) {
        super(player);
        this.input = input;
    }

    ActivationInput input() {
        return input;
    }
}
