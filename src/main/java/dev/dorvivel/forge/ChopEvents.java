/*
 * Connects Forge events to the felling and preview services. Server start applies the current
 * policy and builds a ChopService and a PreviewService; server stop clears them and sets them to
 * null, so every handler that uses them checks for null first. Activation input, login, logout and
 * dimension changes update the shared ActivationState. Block breaks, dig speed and the end-of-tick
 * phase are forwarded to the services. Policy changes are stored and pushed to every online
 * player.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationState;
import dev.dorvivel.core.FellingQueue;
import dev.dorvivel.core.ScanBudget;
import dev.dorvivel.core.ServerPolicy;
import dev.dorvivel.core.TreeLimits;
import dev.dorvivel.core.TreePlanner;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Forge facade around activation, planning, and felling decisions. */
final class ChopEvents {
    /**
     * Shared with both services; it is created outside this class and cleared, not replaced, when
     * the server stops.
     */
    private final ActivationState activation;
    private final ActivationNetwork network;
    private final Supplier<ServerPolicy> policySupplier;
    /**
     * Null before ServerStartedEvent and after ServerStoppedEvent; service and previews follow the
     * same lifetime.
     */
    private MinecraftServer server;
    private ChopService service;
    private PreviewService previews;

    ChopEvents(ActivationState activation, ActivationNetwork network, Supplier<ServerPolicy> policySupplier) {
        this.activation = activation;
        this.network = network;
        this.policySupplier = policySupplier;
    }

    @SubscribeEvent
    public void onStarted(ServerStartedEvent event) {
        server = event.getServer();
        // Sets the policy before the services are built on top of the shared activation state.
        activation.setPolicy(policySupplier.get());
        // The felling service and the preview service each get their own TreePlanner, and scans
        // and leaf decays draw on separate per-tick budgets.
        service = new ChopService(server, new TreePlanner(TreeLimits.DEFAULT), new FellingQueue(32, 32),
                activation, new ScanBudget(ChopService.SCANS_PER_TICK), new ScanBudget(LeafDecayQueue.DECAYS_PER_TICK));
        previews = new PreviewService(server, new TreePlanner(TreeLimits.DEFAULT), activation, network::preview);
    }

    @SubscribeEvent
    public void onPolicy(ServerPolicyEvent event) {
        activation.setPolicy(event.policy());
        // The policy is stored even with no server running, but it is broadcast only while one
        // exists; players who log in later receive it through onLogin.
        if (server != null) {
            PolicyPacket packet = new PolicyPacket(event.policy());
            server.m_6846_().m_11314_().forEach(player -> network.policy(player, packet));
        }
    }

    @SubscribeEvent
    public void onPreview(PlayerPreviewEvent event) {
        if (previews != null && event.getEntity() instanceof ServerPlayer player) {
            previews.request(player, event.sequence());
        }
    }

    @SubscribeEvent
    public void onActivation(PlayerActivationEvent event) {
        // Touches only the activation state, so it needs no service null check.
        activation.update(event.getEntity().m_20148_(), event.input());
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        activation.remove(event.getEntity().m_20148_());
        if (previews != null) previews.remove(event.getEntity().m_20148_());
        if (service != null) service.cancel(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Drops any activation entry left under this UUID before sending the current policy, so
        // the client starts in step with the server.
        activation.remove(event.getEntity().m_20148_());
        if (event.getEntity() instanceof ServerPlayer player) network.policy(player, new PolicyPacket(activation.policy()));
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Releases activation and drops the preview, but leaves a pending felling in place;
        // ChopService.ready discards it later when the player's level no longer matches.
        activation.release(event.getEntity().m_20148_());
        if (previews != null) previews.remove(event.getEntity().m_20148_());
    }

    /** Runs after protection mods have a chance to cancel the triggering block. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        if (service != null) service.onBreak(event);
    }

    @SubscribeEvent
    public void onDigSpeed(PlayerEvent.BreakSpeed event) {
        if (service != null && event.getEntity() instanceof ServerPlayer player) {
            Optional<BlockPos> position = event.getPosition();
            // Without a position the event keeps its current speed.
            if (position.isEmpty()) return;
            event.setNewSpeed(service.digSpeed(player, position.get(), event.getState(), event.getOriginalSpeed()));
        }
    }

    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase, and only when both services exist; the
        // felling service ticks before the previews.
        if (event.phase == TickEvent.Phase.END && service != null && previews != null) {
            service.tick();
            previews.tick();
        }
    }

    @SubscribeEvent
    public void onStopped(ServerStoppedEvent event) {
        server = null;
        activation.clear();
        previews = null;
        // Previews are simply dropped, while the felling service first clears its queues and
        // caches.
        if (service != null) {
            service.clear();
            service = null;
        }
    }

}
