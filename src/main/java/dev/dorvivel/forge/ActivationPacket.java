/*
 * Carries one player's ActivationInput from client to server. encode writes the mode, the held
 * flag and four ints in a fixed order, and decode reads them back in that same order, so the two
 * methods must change together. On the server, handle posts a PlayerActivationEvent for the sender
 * on the Forge bus, where ChopEvents stores the input.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationInput;
import dev.dorvivel.core.ActivationMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;

/** Serializes the current mode and slider state. */
public record ActivationPacket(ActivationInput input) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130068_(input.mode());
        buffer.writeBoolean(input.held());
        buffer.m_130130_(input.maxLogs());
        buffer.m_130130_(input.wearPercent());
        buffer.m_130130_(input.pace());
        buffer.m_130130_(input.effortPercent());
    }

    public static ActivationPacket decode(FriendlyByteBuf buffer) {
        ActivationMode mode = buffer.m_130066_(ActivationMode.class);
        boolean held = buffer.readBoolean();
        int maxLogs = buffer.m_130242_();
        int wearPercent = buffer.m_130242_();
        int pace = buffer.m_130242_();
        int effortPercent = buffer.m_130242_();
        // Checked only after every field is consumed; a null mode rejects the packet with an
        // exception. The ints are not range-checked here; ChopService clamps wear, pace and the
        // log limit when it uses them.
        if (mode == null) throw new IllegalArgumentException("Invalid activation packet");
        return new ActivationPacket(new ActivationInput(
                mode, held, maxLogs, wearPercent, pace, effortPercent));
    }

    void handle(Supplier<NetworkEvent.Context> context) {
        ServerPlayer sender = context.get().getSender();
        // Without a sending player there is nothing to update, so the packet is dropped.
        if (sender != null) apply(sender);
    }

    public void apply(ServerPlayer sender) {
        MinecraftForge.EVENT_BUS.post(new PlayerActivationEvent(sender, input));
    }
}
