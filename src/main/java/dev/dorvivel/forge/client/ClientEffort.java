/*
 * Slows the local player's mining of a log by a factor from DigEffort, based on how many logs the
 * TreePlanner finds in the tree at that block. A break-speed event passes the mining and ready
 * checks first. Then count reuses the last log count for the same block for up to CACHE_TICKS of
 * level time, and otherwise plans again through ClientTreeWorld.
 */
package dev.dorvivel.forge.client;

import dev.dorvivel.core.DigEffort;
import dev.dorvivel.core.Position;
import dev.dorvivel.core.TreeBlock;
import dev.dorvivel.core.TreePlan;
import dev.dorvivel.core.TreePlanner;
import dev.dorvivel.forge.PlayerEligibility;
import dev.dorvivel.forge.TreeClassifier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class ClientEffort {
	/**
	 * Cache lifetime, in the time units returned by m_46467_.
	 */
	private static final int CACHE_TICKS = 10;

	private final ClientSettings settings;
	private final ClientControls controls;
	private final TreePlanner planner;
	private TreeClassifier classifier = new TreeClassifier();
	private BlockPos origin;
	private int logs;
	private long tick;
	/**
	 * False until the first recount, so the first event always plans.
	 */
	private boolean valid;

	ClientEffort(
		ClientSettings settings,
		ClientControls controls,
		TreePlanner planner
	) {
		this.settings = settings;
		this.controls = controls;
		this.planner = planner;
	}

	@SubscribeEvent
	public void onDigSpeed(final PlayerEvent.BreakSpeed event) {
		final Minecraft minecraft = Minecraft.m_91087_();
		if (!this.mining(minecraft, event)) {
			return;
		}
		final float original = event.getOriginalSpeed();
		if (!this.ready(minecraft, event.getState())) {
			return;
		}
		final double multiplier = DigEffort.multiplier(
			this.count(minecraft, event.getPosition().get()),
			this.settings.effortPercent()
		);
		// Only multipliers above 1 change the speed. With an original speed of 8 and a multiplier
		// of 2, the new speed is 4; a multiplier of 1 or less keeps the event's speed.
		if (multiplier > 1.0D) {
			event.setNewSpeed((float) (original / multiplier));
		}
	}

	private boolean mining(
		final Minecraft minecraft,
		final PlayerEvent.BreakSpeed event
	) {
		return event.getEntity() == minecraft.f_91074_
				&& minecraft.f_91073_ != null
				&& event.getPosition().isPresent();
	}

	private boolean ready(
		final Minecraft minecraft,
		final BlockState state
	) {
		return this.aliveAxe(minecraft)
				&& this.log(state)
				&& this.controls
						.input(minecraft)
						.active(minecraft.f_91074_.m_6144_());
	}

	private boolean aliveAxe(final Minecraft minecraft) {
		return minecraft.f_91074_.m_6084_()
				&& minecraft.f_91072_.m_105295_() == GameType.SURVIVAL
				&& PlayerEligibility.axe(
					minecraft.f_91074_.m_21205_()
				);
	}

	private boolean log(final BlockState state) {
		return this.classifier.classify(state).kind() == TreeBlock.Kind.LOG;
	}

	private int count(
		final Minecraft minecraft,
		final BlockPos pos
	) {
		final long now = minecraft.f_91073_.m_46467_();
		// With tick 100, a call at 109 reuses logs and a call at 110 recounts. A different block
		// always recounts.
		if (this.valid
				&& pos.equals(this.origin)
				&& now - this.tick < CACHE_TICKS) {
			return this.logs;
		}
		return this.recount(minecraft, pos, now);
	}

	private int recount(
		final Minecraft minecraft,
		final BlockPos pos,
		final long now
	) {
		// This also replaces the classifier that log() uses, so each planning pass starts with a
		// new one.
		this.classifier = new TreeClassifier();
		final TreePlan plan = this.planner.plan(
			new ClientTreeWorld(minecraft.f_91073_),
			new Position(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
		);
		this.valid = true;
		this.origin = pos.m_7949_();
		this.tick = now;
		// A plan that is not accepted counts as zero logs, and that zero is what DigEffort
		// receives.
		this.logs = plan.accepted() ? plan.logs().size() : 0;
		return this.logs;
	}
}
