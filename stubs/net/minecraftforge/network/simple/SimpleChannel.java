// Stand-in for the host (Forge 47): a channel of messages. Each message crosses as the bytes its
// encoder wrote, which the other side's decoder reads back.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Looks a message up by class when it is sent and by id when it is read; unlike Forge, it is
 * decoded and handled within the sending call.
 */
public final class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts,
            Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation name() {
        return name;
    }

    public String version() {
        return version.get();
    }

    /** Whether the client accepts this server version and the server accepts this client version. */
    public boolean accepts(String remoteVersion) {
        return clientAccepts.test(remoteVersion) && serverAccepts.test(remoteVersion);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer player = NetworkRegistry.connected();
        if (player != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only the one connected player can receive; a message for any other player is dropped,
        // where Forge sends it over that player's connection.
        if (target.player() != null && target.player() == NetworkRegistry.connected()) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null || sent.direction() != direction) throw new IllegalArgumentException("Unregistered message " + message);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.m_130130_(sent.id());
        sent.encoder().accept(message, out);
        ByteBuf bytes = Unpooled.copiedBuffer(out.source());
        FriendlyByteBuf in = new FriendlyByteBuf(bytes);
        Message<Object> received = (Message<Object>) byId.get(in.m_130242_());
        Object decoded = received.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.consumer().accept(decoded, () -> context);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Forge runs this handler on the main thread; deliver calls it at once on the sender's
         * thread.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (byId.containsKey(id)) throw new IllegalArgumentException("Message id " + id + " is taken");
            Message<M> message = new Message<>(id, direction, encoder, decoder, consumer);
            byType.put(type, message);
            byId.put(id, message);
        }
    }
}
