/*
 * Queues tree previews requested by players and answers them one at a time on the server tick.
 * request() admits a player only if they are eligible and not rate limited, then stores their
 * latest sequence number in an insertion-ordered queue capped at 32 entries. tick() takes the
 * oldest entry, checks the player again, casts a ray to find the targeted block, runs the planner
 * from it and sends the log positions back through the reply callback. remove() must be called for
 * a leaving player so neither map keeps their entry.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationState;
import dev.dorvivel.core.TreeLimits;
import dev.dorvivel.core.TreePlan;
import dev.dorvivel.core.TreePlanner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class PreviewService {
    /**
     * Scans slower than this many nanoseconds (10 ms) are reported on standard error; the scan
     * still completes and replies.
     */
    static final long SLOW_NANOS = 10_000_000;
    private final MinecraftServer server;
    private final TreePlanner planner;
    private final ActivationState activation;
    private final BiConsumer<ServerPlayer, PreviewPacket> reply;
    /**
     * Tick of each player's last admitted request, used only for rate limiting.
     */
    private final Map<UUID, Integer> lastRequests = new HashMap<>();
    /**
     * At most one entry per player; insertion order makes the first key the oldest waiting
     * request.
     */
    private final Map<UUID, Integer> pending = new LinkedHashMap<>();
    private int evictions;

    PreviewService(
            MinecraftServer server,
            TreePlanner planner,
            ActivationState activation,
            BiConsumer<ServerPlayer, PreviewPacket> reply
    ) {
        this.server = server;
        this.planner = planner;
        this.activation = activation;
        this.reply = reply;
    }

    void request(ServerPlayer player, int sequence) {
        if (!admit(player)) return;
        // If the player already has a queued entry, put replaces its sequence but keeps its place
        // in the queue, so only the newest sequence is answered.
        pending.put(player.m_20148_(), sequence);
    }

    void tick() {
        Iterator<Map.Entry<UUID, Integer>> requests = pending.entrySet().iterator();
        // Handles at most one request per call and removes it before scanning, so a dropped or
        // failing request is never retried.
        if (!requests.hasNext()) return;
        Map.Entry<UUID, Integer> request = requests.next();
        requests.remove();

        ServerPlayer player = server.m_6846_().m_11259_(request.getKey());
        // Eligibility is checked again because the player may have gone offline or stopped
        // qualifying while the request waited.
        if (player != null && eligible(player)) scan(player, request.getValue());
    }

    private void scan(ServerPlayer player, int sequence) {
        BlockHitResult hit = target(player);
        // No targeted block means no reply at all for this sequence.
        if (hit == null) return;

        long started = System.nanoTime();
        TreePlan plan = planner.plan(
                new MinecraftTreeWorld(player.m_284548_()),
                MinecraftTreeWorld.position(hit.m_82425_()),
                serverLimit(player)
        );
        long elapsed = System.nanoTime() - started;
        if (elapsed > SLOW_NANOS) System.err.println("dorvivel: slow preview scan " + elapsed + "ns");
        // A rejected plan still produces a reply with an empty log list, so the requester always
        // gets an answer for a sequence that reached planning.
        List<BlockPos> logs = plan.accepted()
                ? plan.logs().stream().map(MinecraftTreeWorld::blockPos).toList()
                : List.of();
        reply.accept(player, new PreviewPacket(
                sequence,
                player.m_9236_().m_46472_().m_135782_(),
                hit.m_82425_(),
                logs
        ));
    }

    /**
     * Whichever is smaller wins: the player's own max logs or the default limit.
     */
    private int serverLimit(ServerPlayer player) {
        return Math.min(
                activation.input(player.m_20148_()).maxLogs(),
                TreeLimits.DEFAULT.logs()
        );
    }

    void remove(UUID player) {
        lastRequests.remove(player);
        pending.remove(player);
    }

    private boolean admit(ServerPlayer player) {
        if (!eligible(player)) return false;

        int tick = server.m_129921_();
        // A rejected request does not update lastRequests, so being denied does not extend the
        // wait.
        if (!withinBudget(player.m_20148_(), tick)) return false;

        lastRequests.put(player.m_20148_(), tick);
        evictEldest(player.m_20148_());
        return true;
    }

    private void evictEldest(UUID incoming) {
        // A player already queued only replaces their own entry, so nothing is evicted for them;
        // otherwise the oldest entry is dropped once 32 are waiting.
        if (pending.containsKey(incoming) || pending.size() < 32) return;
        Iterator<Map.Entry<UUID, Integer>> eldest = pending.entrySet().iterator();
        eldest.next();
        eldest.remove();
        // The count is never reset and only feeds the log line.
        evictions++;
        System.err.println("dorvivel: preview queue full, evicted oldest (" + evictions + ")");
    }

    private boolean eligible(ServerPlayer player) {
        return activation.policy().visualsAllowed()
                && PlayerEligibility.eligible(player)
                && activation.active(player.m_20148_(), player.m_6144_());
    }

    private boolean withinBudget(UUID player, int tick) {
        // With no previous request the default is tick minus 2, which passes; after an admit at
        // tick 100, a request at 101 (difference 1) is rejected and one at 102 is allowed.
        int interval = 2;
        return tick - lastRequests.getOrDefault(player, tick - interval) >= interval;
    }

    static BlockHitResult target(ServerPlayer player) {
        Vec3 start = player.m_146892_();
        // The ray length is the smaller of getBlockReach() and 6.0.
        Vec3 end = start.m_82549_(player.m_20252_(1.0f)
                .m_82490_(Math.min(player.getBlockReach(), 6.0)));

        PreviewRay ray = new PreviewRay(player.m_284548_());
        BlockHitResult hit = ray.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));
        // Returns null unless the ray reports completion and hit a block, so callers need only a
        // null check.
        return ray.complete() && hit.m_6662_() == HitResult.Type.BLOCK ? hit : null;
    }
}
