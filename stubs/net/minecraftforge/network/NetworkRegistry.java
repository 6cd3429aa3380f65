// Stand-in for the host (Forge 47): the channels, and the one client connected to this server. A
// connection is refused when a side does not accept the other side's channel version.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> channels = new ArrayList<>();
    private static ServerPlayer connected;

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepts, serverAccepts);
        channels.add(channel);
        return channel;
    }

    /** Connects the client as this server player, after each side checked the other's versions. */
    public static void connect(ServerPlayer player) {
        for (SimpleChannel channel : channels) {
            if (!channel.accepts(channel.version())) throw new IllegalStateException("Channel " + channel.name() + " refused the connection");
        }
        connected = player;
    }

    public static ServerPlayer connected() {
        return connected;
    }

    /** Drops every channel and the connection, as a new game start does. */
    public static void clear() {
        channels.clear();
        connected = null;
    }
}
