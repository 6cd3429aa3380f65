/*
 * Turns a player's log break into a queued felling job and slows log mining on large trees.
 * onBreak drops canceled events, breaks this service causes itself, and players who are ineligible
 * or inactive. It then plans the tree under a per-tick scan budget and parks the job in a pending
 * deque. Each tick moves at most one pending job into the FellingQueue after rechecking the
 * player. digSpeed divides mining speed by a DigEffort multiplier based on the tree's log count,
 * which is cached per player for 10 ticks.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationInput;
import dev.dorvivel.core.ActivationState;
import dev.dorvivel.core.DigEffort;
import dev.dorvivel.core.FellingQueue;
import dev.dorvivel.core.Position;
import dev.dorvivel.core.ScanBudget;
import dev.dorvivel.core.TreeBlock;
import dev.dorvivel.core.TreeLimits;
import dev.dorvivel.core.TreePlan;
import dev.dorvivel.core.TreePlanner;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

final class ChopService {
    static final int SCANS_PER_TICK = 4;

    private final MinecraftServer server;
    private final TreePlanner planner;
    private final FellingQueue queue;
    private final LeafDecayQueue leaves;
    private final ActivationState activation;
    private final ScanBudget budget;
    private final ArrayDeque<Pending> pending = new ArrayDeque<>();
    /**
     * Owners with a job in pending; further breaks by that owner are ignored until offerOne
     * dequeues the job, so each owner has at most one pending entry.
     */
    private final Set<UUID> waiting = new HashSet<>();
    private final Map<UUID, Cached> counts = new HashMap<>();
    /**
     * Greater than zero while breakLog runs, so the break events fired by a job's own breaks never
     * start new scans; a counter rather than a flag stays balanced if those breaks nest.
     */
    private int generatedBreaks;

    ChopService(MinecraftServer server, TreePlanner planner, FellingQueue queue,
            ActivationState activation, ScanBudget budget, ScanBudget decayBudget) {
        this.server = server;
        this.planner = planner;
        this.queue = queue;
        this.activation = activation;
        this.budget = budget;
        this.leaves = new LeafDecayQueue(server, decayBudget);
    }

    void onBreak(BlockEvent.BreakEvent event) {
        ServerPlayer player = observedInitiator(event);
        if (player != null) queueCandidate(player, event);
    }

    private ServerPlayer observedInitiator(BlockEvent.BreakEvent event) {
        // A break that an earlier handler canceled is not felled; ChopEvents subscribes at LOWEST
        // priority so protection handlers run first.
        if (generatedBreaks > 0 || event.isCanceled()) return null;
        return matchingPlayer(event);
    }

    private ServerPlayer matchingPlayer(BlockEvent.BreakEvent event) {
        // Only accepts a break that happens in the player's current level.
        return event.getPlayer() instanceof ServerPlayer player
                && event.getLevel() == player.m_9236_() ? player : null;
    }

    private void queueCandidate(ServerPlayer player, BlockEvent.BreakEvent event) {
        UUID owner = player.m_20148_();
        if (!admissible(owner, player)) return;
        MinecraftTreeWorld world = new MinecraftTreeWorld(player.m_284548_());
        if (world.classify(event.getState()).kind() != TreeBlock.Kind.LOG) return;
        stage(player, event, owner, world);
    }

    private boolean admissible(UUID owner, ServerPlayer player) {
        return !waiting.contains(owner) && queue.canAccept(owner) && engaged(player);
    }

    private boolean engaged(ServerPlayer player) {
        return PlayerEligibility.eligible(player)
                && activation.active(player.m_20148_(), player.m_6144_());
    }

    private void stage(ServerPlayer player, BlockEvent.BreakEvent event, UUID owner, MinecraftTreeWorld world) {
        // With the budget spent, the original break proceeds as a plain break and nothing is
        // retried.
        if (!budget.acquire()) {
            System.err.println("dorvivel: scan budget exhausted for " + owner + "; plain break");
            return;
        }
        ActivationInput input = activation.input(owner);
        // The player's setting can only lower the default log cap, never raise it.
        int limit = Math.min(input.maxLogs(), TreeLimits.DEFAULT.logs());
        TreePlan plan = planner.plan(world, MinecraftTreeWorld.position(event.getPos()), limit);
        if (!plan.accepted()) {
            return;
        }
        // Wear is the percentage as a fraction clamped to 0..5, e.g. 250 gives 2.5, 900 gives 5.0
        // and -10 gives 0; pace is clamped to 1..32.
        double wear = Math.max(0, Math.min(input.wearPercent() / 100.0, 5.0));
        int pace = Math.max(1, Math.min(input.pace(), 32));
        ForgeFellingJob job = new ForgeFellingJob(
                player, event, plan.logs(), world.expectedStates(plan.logs()), wear, pace,
                () -> server.m_6846_().m_11259_(owner), this::breakLog, this::scheduleDecay);
        // The level's key is recorded now, so ready() can detect that the player has moved
        // dimension before the job is queued.
        pending.addLast(new Pending(owner, job, player.m_9236_().m_46472_()));
        waiting.add(owner);
    }

    void tick() {
        // Budgets are refilled before any work, and dig-speed recounts draw on the same scan
        // budget as break scans.
        budget.refill();
        leaves.refill();
        offerOne();
        queue.tick();
        leaves.tick();
    }

    void clear() {
        queue.clear();
        leaves.clear();
        pending.clear();
        waiting.clear();
        counts.clear();
    }

    void cancel(UUID owner) {
        waiting.remove(owner);
        counts.remove(owner);
        // Removes the owner's entries from every structure, including the pending deque, the count
        // cache and the felling queue.
        pending.removeIf(request -> request.owner().equals(owner));
        queue.cancelOwner(owner);
    }

    float digSpeed(ServerPlayer player, BlockPos pos, BlockState state, float original) {
        if (!engaged(player)) return original;
        MinecraftTreeWorld world = new MinecraftTreeWorld(player.m_284548_());
        if (world.classify(state).kind() != TreeBlock.Kind.LOG) return original;
        return scaledSpeed(player, world, pos, original);
    }

    private float scaledSpeed(ServerPlayer player, MinecraftTreeWorld world, BlockPos pos, float original) {
        double multiplier = DigEffort.multiplier(
                count(player, world, pos), activation.input(player.m_20148_()).effortPercent());
        // A multiplier of 1 or less keeps the speed; otherwise the speed is divided, e.g. 6.0 with
        // multiplier 3 gives 2.0.
        return multiplier <= 1 ? original : (float) (original / multiplier);
    }

    private int count(ServerPlayer player, MinecraftTreeWorld world, BlockPos pos) {
        int tick = server.m_129921_();
        Cached cached = counts.get(player.m_20148_());
        // Reuses the count only for the same origin and for fewer than 10 ticks, e.g. cached at
        // tick 100 it serves through tick 109 and is recounted at 110.
        if (cached != null && cached.origin.equals(pos) && tick - cached.tick < 10) return cached.logs;
        return recount(player, world, pos, tick);
    }

    private int recount(ServerPlayer player, MinecraftTreeWorld world, BlockPos pos, int tick) {
        // When out of budget this returns 0 and caches nothing, so the next call tries again.
        if (!budget.acquire()) return 0;
        TreePlan plan = planner.plan(world, MinecraftTreeWorld.position(pos));
        // A rejected plan counts as 0 logs and is cached like any other result.
        int logs = plan.accepted() ? plan.logs().size() : 0;
        counts.put(player.m_20148_(), new Cached(pos.m_7949_(), logs, tick));
        return logs;
    }

    private record Cached(BlockPos origin, int logs, int tick) {}

    private void scheduleDecay(ResourceKey<Level> dimension, List<Position> removed) {
        leaves.schedule(dimension, removed);
    }

    private void offerOne() {
        Pending request = pending.pollFirst();
        if (request == null) return;
        // waiting is cleared even when the job is then dropped, so the owner can trigger a new
        // felling.
        waiting.remove(request.owner());
        ServerPlayer player = server.m_6846_().m_11259_(request.owner());
        // The job is dropped without notice if the player is offline, ineligible, or no longer in
        // the level recorded at staging.
        if (!ready(player, request)) return;
        queue.offer(request.job());
    }

    private boolean ready(ServerPlayer player, Pending request) {
        return player != null && PlayerEligibility.eligible(player)
                && server.m_129880_(request.dimension()) == player.m_9236_();
    }

    private record Pending(UUID owner, ForgeFellingJob job, ResourceKey<Level> dimension) {}

    private boolean breakLog(ServerPlayer player, BlockPos position) {
        generatedBreaks++;
        // The finally block restores the counter even if the break throws, so later player breaks
        // are not ignored forever.
        try {
            return player.f_8941_.m_9280_(position);
        } finally {
            generatedBreaks--;
        }
    }
}
