/*
 * Queues leaf decay after chops and drains it across server ticks. schedule spends one unit of the
 * shared ScanBudget and asks LeafDecay, through a MinecraftDecayWorld, for the unsupported leaves
 * for the removed positions. It queues them as a Task. tick then serves tasks round robin from one
 * per-tick total, giving each up to its pace and returning it to the tail if unfinished.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.DecayWorld;
import dev.dorvivel.core.LeafDecay;
import dev.dorvivel.core.Position;
import dev.dorvivel.core.ScanBudget;

import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Decays leaves left unsupported after a chop at an even paced rate instead of in an instantaneous wave.
 Each task spreads its leaves over a fixed window of ticks, at a pace that rises with leaf count.
 Support is checked once, when the task is scheduled. */
final class LeafDecayQueue {
    /** Ticks over which a task's leaves are spread. */
    static final int WINDOW_TICKS = 60;

    /** Most leaves removed per server tick across all tasks. */
    static final int TICK_BUDGET = 64;

    static final int DECAYS_PER_TICK = 1;

    private final MinecraftServer server;
    private final ScanBudget budget;
    /**
     * Tasks are served from the head, and unfinished ones go back to the tail, which gives
     * round-robin order.
     */
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();

    LeafDecayQueue(MinecraftServer server, ScanBudget budget) {
        this.server = server;
        this.budget = budget;
    }

    /**
     * schedule only scans while budget.acquire succeeds, so the calls to refill decide how often
     * scans are allowed.
     */
    void refill() {
        budget.refill();
    }

    /** Computes the unsupported leaves once, up front, and decays only those. */
    void schedule(ResourceKey<Level> dimension, List<Position> removed) {
        var level = server.m_129880_(dimension);
        if (level == null) return;
        // When the budget is spent, the removed positions are dropped and not retried later.
        if (!budget.acquire()) {
            System.err.println("dorvivel: decay budget exhausted; unsupported leaves stay in place");
            return;
        }
        var leaves = LeafDecay.unsupported(new MinecraftDecayWorld(level), removed);
        if (!leaves.isEmpty()) tasks.addLast(new Task(dimension, leaves, pace(leaves.size())));
    }

    void tick() {
        // Only the tasks present at the start are visited, so a task re-added during this tick
        // waits until the next one.
        int pending = tasks.size();
        int remaining = TICK_BUDGET;
        // Example: with a budget of 64 and tasks of pace 50 and 30, the first gets 50 and the
        // second 14. Once remaining hits 0, any tasks not reached keep their place at the head.
        for (int i = 0; i < pending && remaining > 0; i++) remaining = advance(tasks.removeFirst(), remaining);
    }

    void clear() {
        tasks.clear();
    }

    private int advance(Task task, int remaining) {
        var used = task.decay(server, Math.min(task.pace(), remaining));
        if (!task.done()) tasks.addLast(task);
        return remaining - used;
    }

    /**
     * Rounds count over the window upward, with a minimum of 1. Example: 130 leaves give (130 +
     * 59) / 60 = 3 per tick, finishing in 44 ticks; 45 leaves give 1 per tick over 45 ticks.
     */
    private static int pace(int count) {
        return Math.max(1, (count + WINDOW_TICKS - 1) / WINDOW_TICKS);
    }

    private static final class Task {
        private final ResourceKey<Level> dimension;
        private final List<Position> leaves;
        private final int pace;
        /**
         * Index of the next leaf to visit; it only moves forward.
         */
        private int cursor;

        private Task(ResourceKey<Level> dimension, List<Position> leaves, int pace) {
            this.dimension = dimension;
            this.leaves = leaves;
            this.pace = pace;
        }

        private int pace() {
            return pace;
        }

        private boolean done() {
            return cursor >= leaves.size();
        }

        private int decay(MinecraftServer server, int allowance) {
            var level = server.m_129880_(dimension);
            // A missing level uses nothing and leaves the cursor where it is, so the task is
            // requeued and tried again.
            if (level == null) return 0;
            return removeSome(level, new TreeClassifier(), allowance);
        }

        private int removeSome(ServerLevel level, TreeClassifier classifier, int allowance) {
            int removed = 0;
            // Each visited position counts against the allowance and advances the cursor, even
            // when nothing is removed there.
            while (removed < allowance && cursor < leaves.size()) {
                decayAt(level, classifier, leaves.get(cursor++));
                removed++;
            }
            return removed;
        }

        private void decayAt(ServerLevel level, TreeClassifier classifier, Position position) {
            BlockPos pos = MinecraftTreeWorld.blockPos(position);
            var state = block(level, pos);
            // Support was decided when the task was scheduled. Here the block is only re-read and
            // reclassified, so a position with no chunk, or one that is no longer a leaf, is
            // skipped.
            if (state == null || classifier.decayCell(state) != DecayWorld.Cell.LEAF) return;
            // The static Block call receives the state before the level removes the block.
            Block.m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }

        private BlockState block(ServerLevel level, BlockPos pos) {
            // Shifting by 4 gives chunk coordinates with floor rounding, so x = -1 maps to chunk
            // -1. A null chunk means none was returned for that position.
            LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
            if (chunk == null) return null;
            return chunk.m_8055_(pos);
        }
    }
}
