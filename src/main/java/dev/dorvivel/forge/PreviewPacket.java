/*
 * Network form of a felling preview: a sequence number, a dimension id, an origin and at most 512
 * log positions. encode writes them in that order with the log list length-prefixed, and decode
 * reads them back. handle posts the result on the Forge bus as a Received event.
 */
package dev.dorvivel.forge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.network.NetworkEvent;

public record PreviewPacket(int sequence, ResourceLocation dimension, BlockPos origin,
                            List<BlockPos> logs) {
    public PreviewPacket {
        // The list is copied before the size check, so later changes to the caller's list cannot
        // push it past the limit.
        logs = List.copyOf(logs);
        if (logs.size() > 512) throw new IllegalArgumentException("Preview cannot contain more than 512 logs");
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(sequence);
        buffer.m_130085_(dimension);
        buffer.m_130064_(origin);
        buffer.m_236828_(logs, FriendlyByteBuf::m_130064_);
    }

    public static PreviewPacket decode(FriendlyByteBuf buffer) {
        int sequence = buffer.readInt();
        ResourceLocation dimension = buffer.m_130281_();
        BlockPos origin = buffer.m_130135_();
        int size = buffer.m_130242_();
        // The count is checked before allocation, so a malformed count fails before an oversized
        // list is created.
        if (size < 0 || size > 512) throw new IllegalArgumentException("Invalid preview log count: " + size);
        var logs = new ArrayList<BlockPos>(size);
        // The packet is rebuilt through the constructor, which copies the list again and repeats
        // the 512 check.
        for (int index = 0; index < size; index++) logs.add(buffer.m_130135_());
        return new PreviewPacket(sequence, dimension, origin, logs);
    }

    void handle(Supplier<NetworkEvent.Context> context) {
        MinecraftForge.EVENT_BUS.post(new Received(this));
    }

    public static final class Received extends Event {
        private final PreviewPacket packet;

        Received(PreviewPacket packet) {
            this.packet = packet;
        }

        public PreviewPacket packet() {
            return packet;
        }
    }
}
