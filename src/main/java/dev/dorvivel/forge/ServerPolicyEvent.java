/*
 * Event that hands a non-null ServerPolicy to Forge event bus listeners.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ServerPolicy;

import java.util.Objects;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries the server policy to event listeners.
 */
public final class ServerPolicyEvent extends Event {
    private final ServerPolicy policy;

    public ServerPolicyEvent(ServerPolicy policy) {
        // Fails at construction on null, so policy() never returns null.
        this.policy = Objects.requireNonNull(policy);
    }

    public ServerPolicy policy() {
        return policy;
    }
}
