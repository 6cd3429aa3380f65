/*
 * Checks the four packets against one shared buffer: each is encoded, decoded and compared, and
 * the buffer must end empty. The second test hand-writes field sequences in the encoders' order,
 * using values the decoders must refuse, and expects each decode to throw
 * IllegalArgumentException.
 */
package dev.dorvivel.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.dorvivel.core.ActivationInput;
import dev.dorvivel.core.ActivationMode;
import dev.dorvivel.core.Enforced;
import dev.dorvivel.core.OutlineColor;
import dev.dorvivel.core.ServerPolicy;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class PacketsTest {
    /**
     * Every helper and encode appends here and every decode reads from here, so writes and reads
     * must line up in order; JUnit builds a new instance, and so a new buffer, for each test
     * method.
     */
    private final FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());

    private void activation(int mode, int maxLogs, int pace) {
        // Raw ActivationPacket layout: mode, a boolean, maxLogs, then 100, pace and 100 in the
        // slots the round trip fills with 250, 16 and 400.
        buffer.m_130130_(mode).writeBoolean(true).m_130130_(maxLogs).m_130130_(100).m_130130_(pace).m_130130_(100);
    }

    private void policy(int mode, int pace, int color) {
        buffer.m_130130_(mode).writeBoolean(true);
        // Each number is followed by its enforced flag; in the round trip these four slots carry
        // 64, 300, 32 and 0, so pace is the third.
        for (int value : new int[] {256, 100, pace, 100}) {
            buffer.m_130130_(value).writeBoolean(false);
        }
        for (int flag = 0; flag < 6; flag++) {
            buffer.writeBoolean(true);
        }
        buffer.m_130130_(color).writeBoolean(false);
    }

    private void preview(int count) {
        buffer.writeInt(1).m_130085_(new ResourceLocation("minecraft:overworld")).m_130064_(new BlockPos(0, 64, 0));
        // No positions follow the count, so an IllegalArgumentException here, rather than a read
        // past the end, shows the count alone was refused.
        buffer.m_130130_(count);
    }

    @Test
    void packetsSurviveARoundTrip() {
        ActivationPacket activation = new ActivationPacket(new ActivationInput(ActivationMode.CUSTOM_KEY, true, 300, 250, 16, 400));
        activation.encode(buffer);
        assertEquals(activation, ActivationPacket.decode(buffer));

        PolicyPacket policy = new PolicyPacket(new ServerPolicy(new Enforced<>(ActivationMode.OFF, true),
                new Enforced<>(64, true), new Enforced<>(300, false), new Enforced<>(32, true), new Enforced<>(0, false),
                new Enforced<>(false, true), new Enforced<>(true, false), new Enforced<>(false, false),
                new Enforced<>(OutlineColor.AQUA, true)));
        policy.encode(buffer);
        assertEquals(policy, PolicyPacket.decode(buffer));

        List<BlockPos> logs = new ArrayList<>();
        for (int i = 0; i < 512; i++) {
            logs.add(new BlockPos(-i, i - 64, 30_000_000 + i));
        }
        PreviewPacket preview = new PreviewPacket(-7, new ResourceLocation("minecraft:the_nether"), new BlockPos(-1, -60, 3), logs);
        preview.encode(buffer);
        assertEquals(preview, PreviewPacket.decode(buffer));

        new PreviewRequest(300_000).encode(buffer);
        assertEquals(new PreviewRequest(300_000), PreviewRequest.decode(buffer));
        // Zero bytes left shows that each decode read exactly what its encode wrote, with nothing
        // skipped or left over.
        assertEquals(0, buffer.source().readableBytes());
    }

    @Test
    void badInputIsRefusedOnDecode() {
        preview(513);
        assertThrows(IllegalArgumentException.class, () -> PreviewPacket.decode(buffer));
        buffer.source().clear();
        preview(-1);
        assertThrows(IllegalArgumentException.class, () -> PreviewPacket.decode(buffer));

        // Rows are {mode, maxLogs, pace} as activation() takes them.
        for (int[] bad : new int[][] {{3, 256, 1}, {0, 256, 0}, {0, 513, 1}}) {
            buffer.source().clear();
            activation(bad[0], bad[1], bad[2]);
            assertThrows(IllegalArgumentException.class, () -> ActivationPacket.decode(buffer));
        }
        // Rows are {mode, pace, colour}; pace 33 is refused while the round trip's 32 decodes.
        for (int[] bad : new int[][] {{3, 1, 0}, {0, 1, 5}, {0, 0, 0}, {0, 33, 0}}) {
            buffer.source().clear();
            policy(bad[0], bad[1], bad[2]);
            assertThrows(IllegalArgumentException.class, () -> PolicyPacket.decode(buffer));
        }
    }
}
