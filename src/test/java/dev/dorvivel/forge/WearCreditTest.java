/*
 * Runs a ForgeFellingJob over a nine-log oak column and records the axe's damage after each job
 * step. The first BreakEvent builds the job; the test then calls step() until it returns false,
 * and the per-step damage list must match the CSV row.
 */
package dev.dorvivel.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.dorvivel.core.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class WearCreditTest {
    @AfterEach
    void dropListeners() {
        MinecraftForge.EVENT_BUS.clear();
    }

    /**
     * Tool damage after each of 8 job breaks; the origin break itself always costs 1. A job break
     * costs damage only every damageEvery-th time, as with Unbreaking, and the refund follows it.
     */
    @ParameterizedTest
    @CsvSource({
        "0.25, 1, 2 2 2 2 3 3 3 3",
        "0.0,  1, 1 1 1 1 1 1 1 1",
        "0.5,  2, 1 2 2 2 2 3 3 3",
        "1.5,  1, 2 4 5 7 8 10 11 13",
        "3.0,  1, 4 7 10 13 16 19 22 25"})
    void wearScaleMendsOrAbradesTheTool(double wearScale, int damageEvery, String expected) {
        // The event bus is static and shared across tests, so listeners left by an earlier test
        // are dropped before this one registers.
        MinecraftForge.EVENT_BUS.clear();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129880_(Level.OVERWORLD);
        level.m_7726_().load(0, 0);
        UUID id = UUID.randomUUID();
        ServerPlayer player = new ServerPlayer(server, level, id);
        server.m_6846_().login(player);
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        player.setMainHand(axe);

        BlockState log = Blocks.OAK_LOG.m_49966_();
        List<Position> column = new ArrayList<>();
        Map<Position, BlockState> expectedStates = new HashMap<>();
        for (int y = 64; y <= 72; y++) {
            level.setBlock(new BlockPos(0, y, 0), log);
            column.add(new Position(0, y, 0));
            expectedStates.put(new Position(0, y, 0), log);
        }
        // One-element arrays let the listener lambda set the job and count breaks.
        ForgeFellingJob[] job = new ForgeFellingJob[1];
        int[] breaks = {0};
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            // Only the first event, from the player's own break below, builds the job; later
            // events leave it in place.
            if (job[0] == null) {
                job[0] = new ForgeFellingJob(player, event, column, expectedStates, wearScale, 1,
                        () -> server.m_6846_().m_11259_(id), (p, pos) -> {
                            boolean broken = p.f_8941_.m_9280_(pos);
                            // A break not on a multiple of damageEvery lowers the damage by one
                            // again, so with 2 only breaks 2, 4, 6 and 8 cost a point; with 1
                            // every break does.
                            if (++breaks[0] % damageEvery != 0) axe.m_41721_(axe.m_41773_() - 1);
                            return broken;
                        }, (d, removed) -> { });
            }
        });
        player.f_8941_.m_9280_(new BlockPos(0, 64, 0));

        List<Integer> damage = new ArrayList<>();
        boolean more;
        // The do-while records the damage after the final step too, giving eight entries for the
        // eight logs above the origin.
        do {
            more = job[0].step();
            damage.add(axe.m_41773_());
        } while (more);
        // Row 1.5 adds 1, 2, 1, 2 points in turn (1.5, 3, 4.5 job points), so half points carry to
        // the next break; row 0.25 keeps the first break's point and stays at 2 until the fifth
        // break.
        assertEquals(Arrays.stream(expected.split(" ")).map(Integer::valueOf).toList(), damage);
    }
}
