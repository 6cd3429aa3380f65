/*
 * Keeps per-player activation inputs keyed by UUID, plus one server policy that is applied on
 * every read. Players whose input equals DEFAULT have no entry, and input() fills them in with
 * DEFAULT before the policy overrides its enforced fields. clear resets both the map and the
 * policy.
 */
package dev.dorvivel.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class ActivationState {
    private final Map<UUID, ActivationInput> inputs = new HashMap<>();
    private ServerPolicy policy = ServerPolicy.NONE;

    public ServerPolicy policy() {
        return policy;
    }

    public void setPolicy(ServerPolicy policy) {
        this.policy = Objects.requireNonNull(policy);
    }

    public void update(UUID player, ActivationInput input) {
        // An entry equal to DEFAULT would behave the same as no entry, so the map keeps only the
        // players who differ from it.
        if (input.equals(ActivationInput.DEFAULT)) {
            inputs.remove(player);
            return;
        }

        inputs.put(player, input);
    }

    public boolean active(UUID player, boolean sneaking) {
        return input(player).active(sneaking);
    }

    public ActivationInput input(UUID player) {
        return policy.apply(inputs.getOrDefault(player, ActivationInput.DEFAULT));
    }

    /**
     * Drops only the held flag and keeps the other settings; players without an entry are left out
     * because DEFAULT already has held false.
     */
    public void release(UUID player) {
        inputs.computeIfPresent(player, (id, input) -> new ActivationInput(
                input.mode(),
                false,
                input.maxLogs(),
                input.wearPercent(),
                input.pace(),
                input.effortPercent()));
    }

    public void remove(UUID player) {
        inputs.remove(player);
    }

    public void clear() {
        inputs.clear();
        policy = ServerPolicy.NONE;
    }
}
