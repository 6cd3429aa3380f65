package dev.dorvivel.forge;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;

/** Asks the server for the preview of the looked-at tree; the sequence ties the reply to it. */
public record PreviewRequest(int sequence) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(sequence);
    }

    public static PreviewRequest decode(FriendlyByteBuf buffer) {
        return new PreviewRequest(buffer.m_130242_());
    }

    void handle(Supplier<NetworkEvent.Context> context) {
        // A null sender means no server player sent this, and the request is dropped.
        ServerPlayer sender = context.get().getSender();
        if (sender != null) MinecraftForge.EVENT_BUS.post(new PlayerPreviewEvent(sender, sequence));
    }
}
