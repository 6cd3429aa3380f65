/*
 * Converts a ServerPolicy to network form and back. Each of the nine fields is written as its
 * value followed by an enforced flag: mode, four integers, three booleans, then outline colour.
 * decode reads the same sequence, relying on left-to-right argument evaluation. handle posts the
 * decoded packet on the Forge bus as a Received event.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationMode;
import dev.dorvivel.core.Enforced;
import dev.dorvivel.core.OutlineColor;
import dev.dorvivel.core.ServerPolicy;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.network.NetworkEvent;

public record PolicyPacket(ServerPolicy policy) {
    public PolicyPacket {
        // A null policy fails here, so encode never has to check for null.
        Objects.requireNonNull(policy);
    }

    public void encode(FriendlyByteBuf buffer) {
        writeEnum(buffer, policy.mode());
        writeInt(buffer, policy.maxLogs());
        writeInt(buffer, policy.wearPercent());
        writeInt(buffer, policy.pace());
        writeInt(buffer, policy.effortPercent());
        writeBool(buffer, policy.outlines());
        writeBool(buffer, policy.overlay());
        writeBool(buffer, policy.connectedOutline());
        writeEnum(buffer, policy.outlineColor());
    }

    public static PolicyPacket decode(FriendlyByteBuf buffer) {
        // The read order must mirror both encode and the ServerPolicy constructor. Swapping two
        // integer reads would still parse, but the values would land in the wrong fields.
        return new PolicyPacket(new ServerPolicy(
                readEnum(buffer, ActivationMode.class), readInt(buffer),
                readInt(buffer), readInt(buffer), readInt(buffer),
                readBool(buffer), readBool(buffer), readBool(buffer),
                readEnum(buffer, OutlineColor.class)));
    }

    /**
     * The network context is not used; the event is posted directly on the calling thread.
     */
    void handle(Supplier<NetworkEvent.Context> context) { deliver(); }

    public void deliver() { MinecraftForge.EVENT_BUS.post(new Received(this)); }

    /**
     * Each write helper writes the value and then the flag, and the matching reader consumes them
     * in that same order.
     */
    private static <E extends Enum<E>> void writeEnum(FriendlyByteBuf buffer, Enforced<E> field) {
        buffer.m_130068_(field.value());
        buffer.writeBoolean(field.enforced());
    }

    private static void writeInt(FriendlyByteBuf buffer, Enforced<Integer> field) {
        buffer.m_130130_(field.value());
        buffer.writeBoolean(field.enforced());
    }

    private static void writeBool(FriendlyByteBuf buffer, Enforced<Boolean> field) {
        buffer.writeBoolean(field.value());
        buffer.writeBoolean(field.enforced());
    }

    private static <E extends Enum<E>> Enforced<E> readEnum(FriendlyByteBuf buffer, Class<E> type) {
        E value = buffer.m_130066_(type);
        // A null from the enum read stops decoding with an exception rather than building a policy
        // with a null field.
        if (value == null) throw new IllegalArgumentException("Invalid policy enum");
        return new Enforced<>(value, buffer.readBoolean());
    }

    private static Enforced<Integer> readInt(FriendlyByteBuf buffer) {
        return new Enforced<>(buffer.m_130242_(), buffer.readBoolean());
    }

    private static Enforced<Boolean> readBool(FriendlyByteBuf buffer) {
        return new Enforced<>(buffer.readBoolean(), buffer.readBoolean());
    }

    /**
     * Wraps the packet as a Forge bus event; subscribers reach it through packet().
     */
    public static final class Received extends Event {
        private final PolicyPacket packet;

        Received(PolicyPacket packet) {
            this.packet = packet;
        }

        public PolicyPacket packet() {
            return packet;
        }
    }
}
