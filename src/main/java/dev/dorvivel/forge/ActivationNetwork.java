/*
 * Builds one Forge channel and registers four packet types on it. Two go from client to server
 * (activation input and preview requests) and two go from server to client (previews and policy).
 * Each type has a fixed id plus encoder, decoder and main-thread handler. send and requestPreview
 * are called on the client, while preview and policy address a single server player.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationInput;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel for activation, preview and policy packets. */
public final class ActivationNetwork {
    /**
     * Used as the channel version string on both sides, so peers with different values refuse the
     * channel.
     */
    private static final int SCHEMA = 6;

    private final SimpleChannel channel;

    ActivationNetwork() {
        String schema = Integer.toString(SCHEMA);
        // The supplier advertises the version, and the two equals predicates accept only an
        // identical remote version on the client side and the server side.
        channel = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath(DorviVel.MOD_ID, "activation"),
                () -> schema,
                schema::equals,
                schema::equals);
        // The ids 0 to 3 are part of the wire format: both sides must register the same id for
        // each class and direction.
        channel.messageBuilder(ActivationPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActivationPacket::encode)
                .decoder(ActivationPacket::decode)
                .consumerMainThread(ActivationPacket::handle)
                .add();
        channel.messageBuilder(PreviewRequest.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PreviewRequest::encode)
                .decoder(PreviewRequest::decode)
                .consumerMainThread(PreviewRequest::handle)
                .add();
        channel.messageBuilder(PreviewPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PreviewPacket::encode)
                .decoder(PreviewPacket::decode)
                .consumerMainThread(PreviewPacket::handle)
                .add();
        channel.messageBuilder(PolicyPacket.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PolicyPacket::encode)
                .decoder(PolicyPacket::decode)
                .consumerMainThread(PolicyPacket::handle)
                .add();
    }

    public void send(ActivationInput input) {
        channel.sendToServer(new ActivationPacket(input));
    }

    public void requestPreview(int sequence) {
        channel.sendToServer(new PreviewRequest(sequence));
    }

    void preview(ServerPlayer player, PreviewPacket packet) {
        // PacketDistributor.PLAYER sends only to this player's connection.
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    void policy(ServerPlayer player, PolicyPacket packet) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
