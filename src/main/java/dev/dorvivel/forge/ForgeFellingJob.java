/*
 * Fells a list of positions for one player, breaking one position per step call. Position 0 is the
 * block the player broke directly; the rest go through the supplied breaker. Each step looks the
 * player up again and requires the same eligible player, the same held stack instance and the same
 * dimension. The job activates only after the initiating break has taken effect. It then collects
 * the removed positions and hands them in one batch to the fallen callback when it stops,
 * adjusting tool wear by wearScale after each break.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.FellingJob;
import dev.dorvivel.core.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

final class ForgeFellingJob implements FellingJob {
    private final UUID owner;
    private final ResourceKey<Level> dimension;
    private final Supplier<ServerPlayer> playerLookup;
    private final BiPredicate<ServerPlayer, BlockPos> breaker;
    private final List<Position> positions;
    private final Map<Position,BlockState> expected;
    private final ItemStack tool;
    private final BlockEvent.BreakEvent initiation;
    private final Stat<Block> minedStat;
    /**
     * This is the stat count at construction. Activation requires the count to have risen since
     * then, which is taken as the initiating break having counted for this player.
     */
    private final int initialMined;
    private final BiConsumer<ResourceKey<Level>,List<Position>> fallen;
    /**
     * Holds the positions confirmed broken since the last report; it starts with the origin once
     * the job is active.
     */
    private final List<Position> removed = new ArrayList<>();
    private final double wearScale;
    private final int pace;
    /**
     * Fractional wear carried from one break to the next, spent by mend or by abrade depending on
     * wearScale.
     */
    private double wearCredit;
    private boolean active;
    /**
     * Starts at 1 because position 0 is the origin, which the initiating event breaks rather than
     * this job.
     */
    private int index = 1;
    private ServerPlayer player;

    ForgeFellingJob(ServerPlayer player, BlockEvent.BreakEvent initiation, List<Position> positions, Map<Position,BlockState> expected, double wearScale, int pace, Supplier<ServerPlayer> playerLookup, BiPredicate<ServerPlayer,BlockPos> breaker, BiConsumer<ResourceKey<Level>,List<Position>> fallen) {
        owner = player.m_20148_();
        dimension = player.m_9236_().m_46472_();
        tool = player.m_21205_();
        this.wearScale = wearScale;
        // A pace below 1 is raised to 1.
        this.pace = Math.max(1, pace);
        this.initiation = initiation;
        // positions is copied, while expected is kept exactly as passed in.
        this.positions = List.copyOf(positions);
        this.expected = expected;
        this.playerLookup = playerLookup;
        this.breaker = breaker;
        this.fallen = fallen;
        minedStat = Stats.f_12949_.m_12902_(initiation.getState().m_60734_());
        initialMined = player.m_8951_().m_13015_(minedStat);
    }

    @Override
    public UUID owner() { return owner; }

    @Override
    public String dimension() { return dimension.m_135782_().toString(); }

    @Override
    public List<Position> positions() { return positions; }

    @Override
    public int pace() { return pace; }

    @Override
    public boolean step() {
        // A failed check or an exhausted list ends the job: finish reports what was removed and
        // step returns false. With a single position, the first step activates, reports only the
        // origin and returns false.
        if (!prepared() || index >= positions.size()) return finish();
        return advance();
    }

    private boolean prepared() {
        // The player is looked up again on every step. The field set here is also the player that
        // abrade passes to the damage call.
        player = playerLookup.get();
        return validPlayer(player) && activate(player);
    }

    private boolean advance() {
        // The last successful break also returns false here, because no positions remain, so
        // finish runs and reports the batch.
        if (continueAfterBreak(player, positions.get(index++))) return true;
        return finish();
    }

    private boolean finish() {
        if (!removed.isEmpty()) {
            fallen.accept(dimension, List.copyOf(removed));
            removed.clear();
        }
        return false;
    }

    private boolean continueAfterBreak(ServerPlayer player, Position target) {
        return breakTarget(player, target) && index < positions.size();
    }

    private boolean validPlayer(ServerPlayer player) {
        if (player == null) return false;
        if (!PlayerEligibility.eligible(player)) return false;
        return sameContext(player);
    }

    private boolean sameContext(ServerPlayer player) {
        return heldMatches(player) && levelMatches(player);
    }

    private boolean heldMatches(ServerPlayer player) { return player.m_21205_() == tool; }

    private boolean levelMatches(ServerPlayer player) {
        // Both the key and the level object the server holds for that key must match, so a level
        // that merely shares the key fails.
        return player.m_9236_().m_46472_().equals(dimension)
                && player.m_20194_().m_129880_(dimension) == player.m_9236_();
    }

    private boolean activate(ServerPlayer player) {
        if (active) return true;
        return begin(player);
    }

    private boolean begin(ServerPlayer player) {
        // If step runs before the initiating break has applied, the origin is not yet empty and
        // the job stops without activating. A cancelled initiating event stops it the same way.
        if (initiation.isCanceled() || !removed(player.m_284548_(), initiation.getPos())) return false;
        // The job stays inactive and stops unless the stat count rose. Once active is true, later
        // steps skip begin.
        active = player.m_8951_().m_13015_(minedStat) > initialMined;
        rememberOrigin();
        return active;
    }

    private void rememberOrigin() { if (active) removed.add(positions.get(0)); }

    private boolean breakTarget(ServerPlayer player, Position position) {
        ServerLevel level = player.m_284548_();
        BlockPos target = MinecraftTreeWorld.blockPos(position);
        // An unloaded chunk stops the job rather than skipping the position.
        if (!MinecraftTreeWorld.loaded(level, target)) return false;
        BlockState state = level.m_8055_(target);
        // A position that is already empty is skipped, and the job continues.
        if (state.m_60795_()) return true;
        return breakPresent(player, position, target, state);
    }

    private boolean breakPresent(ServerPlayer player, Position position, BlockPos target, BlockState state) {
        BlockState want = expected.get(position);
        // A position with no recorded state, or whose state changed since it was read, is left
        // untouched and skipped.
        if (want == null || !state.equals(want)) return true;
        ItemStack held = player.m_21205_();
        // Damage is read before the break so that mend can measure what this break cost.
        int before = held.m_41773_();
        if (!breakExpected(player, target)) return false;
        removed.add(position);
        settleWear(held, before);
        return true;
    }

    private void settleWear(ItemStack held, int before) {
        if (wearScale == 1.0) return;
        if (wearScale < 1.0) mend(held, before);
        else abrade(held);
    }

    private void mend(ItemStack held, int before) {
        // Example: at 0.25 with 1 damage per break, credit goes 0.75, then 1.5, refunds 1 point
        // and keeps 0.5. A break that cost no damage (Unbreaking) adds no credit.
        wearCredit += (held.m_41773_() - before) * (1.0 - wearScale);
        // Refunds stop once damage reaches 0, and any leftover credit carries over to later
        // breaks.
        while (wearCredit >= 1.0 && held.m_41773_() > 0) {
            held.m_41721_(held.m_41773_() - 1);
            wearCredit -= 1.0;
        }
        // Credit goes negative only if damage fell during the break; in that case it is reset to 0
        // rather than carried.
        if (wearCredit < 0.0) wearCredit = 0.0;
    }

    private void abrade(ItemStack held) {
        // Every break adds the excess, whatever the break actually cost. Example: at 1.5, credit
        // goes to 0.5 and then to 1.0; that applies one extra point and drops back to 0, so every
        // second break costs one more point.
        wearCredit += wearScale - 1.0;
        while (wearCredit >= 1.0) {
            wearCredit -= 1.0;
            // Extra damage goes through the stack's damage call with the player, and its callback
            // acts on the main hand slot.
            held.m_41622_(1, player, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
        }
    }

    private boolean breakExpected(ServerPlayer player, BlockPos target) {
        // If either level check on the player and target fails, the job stops before the breaker
        // is tried.
        if (!player.m_9236_().m_7966_(player, target) || !player.m_9236_().m_6857_().m_61937_(target))
            return false;
        if (!breaker.test(player, target)) return false;
        // A successful breaker is not enough: the target must also read as empty afterwards before
        // it is recorded.
        return removed(player.m_284548_(), target);
    }

    private boolean removed(ServerLevel level, BlockPos position) {
        return MinecraftTreeWorld.loaded(level, position) && level.m_8055_(position).m_60795_();
    }
}
