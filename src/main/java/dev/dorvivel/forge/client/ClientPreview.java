/*
 * Tracks the block the local player is looking at while activation is on, and asks the server
 * through ActivationNetwork for a preview of it. active() and logs() expose the result to the
 * PreviewRenderer that ClientSetup hands this object to. Each client tick end advances a tick
 * counter and re-checks eligibility. Any change of target, dimension or input bumps sequence and
 * retargets the PreviewSelection. PreviewCadence limits how often requests go out, and a reply is
 * kept only when its sequence, dimension and origin match the current state.
 */
package dev.dorvivel.forge.client;

import dev.dorvivel.core.ActivationInput;
import dev.dorvivel.core.PreviewCadence;
import dev.dorvivel.core.PreviewSelection;
import dev.dorvivel.forge.ActivationNetwork;
import dev.dorvivel.forge.PlayerEligibility;
import dev.dorvivel.forge.PreviewPacket;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class ClientPreview {
	private final ClientSettings settings;
	private final ClientControls controls;
	private final ActivationNetwork network;
	private BlockPos target;
	private ResourceLocation dimension;
	private final PreviewSelection<BlockPos> selection =
			new PreviewSelection<>();
	private final PreviewCadence cadence = new PreviewCadence();
	private ActivationInput input;
	/**
	 * Bumped on each change of target, dimension or input, and when clear drops a target, so a
	 * reply carrying an older value is ignored. If it overflows it wraps, and the equality test
	 * still works.
	 */
	private int sequence;
	/**
	 * Counts client tick ends. It is the clock that PreviewSelection and PreviewCadence are given.
	 */
	private long ticks;
	private boolean active;

	ClientPreview(final ClientSettings settings, final ClientControls controls,
			final ActivationNetwork network) {
		this.settings = settings;
		this.controls = controls;
		this.network = network;
	}

	boolean active() {
		return this.active;
	}

	List<BlockPos> logs() {
		return this.selection.logs();
	}

	@SubscribeEvent
	public void onTick(final TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		this.ticks += 1L;
		final Minecraft minecraft = Minecraft.m_91087_();
		// Without a player or level, all tracking is reset rather than paused.
		if (this.gone(minecraft)) {
			this.active = false;
			this.clear();
			return;
		}
		this.active = this.eligible(minecraft);
		// Ineligible ticks keep target, dimension and input, but still let the selection expire on
		// the tick count.
		if (!this.active) {
			this.selection.expire(this.ticks);
			return;
		}
		this.update(minecraft);
	}

	private boolean gone(final Minecraft minecraft) {
		return minecraft.f_91074_ == null || minecraft.f_91073_ == null;
	}

	private boolean eligible(final Minecraft minecraft) {
		if (!this.ready(minecraft)) {
			return false;
		}
		if (!this.survivalAxe(minecraft)) {
			return false;
		}
		return this.controls
				.input(minecraft)
				.active(minecraft.f_91074_.m_6144_());
	}

	private boolean ready(final Minecraft minecraft) {
		return minecraft.f_91074_ != null
				&& minecraft.f_91072_ != null
				&& minecraft.f_91080_ == null;
	}

	private boolean survivalAxe(final Minecraft minecraft) {
		return minecraft.m_91302_()
				&& minecraft.f_91074_.m_6084_()
				&& minecraft.f_91072_.m_105295_() == GameType.SURVIVAL
				&& PlayerEligibility.axe(
					minecraft.f_91074_.m_21205_()
				);
	}

	private void update(final Minecraft minecraft) {
		final BlockPos lookedAt = this.target(minecraft);
		final ResourceLocation currentDimension =
				minecraft.f_91073_.m_46472_().m_135782_();
		final ActivationInput currentInput = this.controls.input(minecraft);
		// On the first active tick dimension is null, so this always counts as a change, even when
		// lookedAt is null.
		final boolean changed = !this.sameTarget(
			lookedAt,
			currentDimension,
			currentInput
		);
		if (changed) {
			// The flag is true when only the looked-at block moved while dimension and input
			// stayed the same.
			this.selection.retarget(
				lookedAt,
				this.sameContext(currentDimension, currentInput)
			);
			this.sequence++;
			this.target = lookedAt;
			this.dimension = currentDimension;
			this.input = currentInput;
		}
		// Runs on every active tick, after any retarget, so the selection can age out even when
		// nothing changed.
		this.selection.expire(this.ticks);
		if (this.shouldRequest(changed)) {
			this.network.requestPreview(this.sequence);
			// Marks the selection with the tick of the request just sent.
			this.selection.touch(this.ticks);
		}
	}

	private boolean sameContext(
		final ResourceLocation currentDimension,
		final ActivationInput currentInput
	) {
		return currentDimension.equals(this.dimension)
				&& currentInput.equals(this.input);
	}

	private boolean shouldRequest(final boolean changed) {
		// No request goes out while no block is looked at or while both outlines and overlay are
		// off. Cadence is asked last, so it is consulted only when a request could actually be
		// sent.
		return this.target != null
				&& this.visualsEnabled()
				&& this.cadence.request(this.ticks, changed);
	}

	private boolean sameTarget(final BlockPos lookedAt,
			final ResourceLocation currentDimension,
			final ActivationInput currentInput) {
		return Objects.equals(this.target, lookedAt)
				&& currentDimension.equals(this.dimension)
				&& currentInput.equals(this.input);
	}

	private boolean visualsEnabled() {
		return this.settings.outlines() || this.settings.overlay();
	}

	private BlockPos target(final Minecraft minecraft) {
		// Any hit other than a BLOCK hit, including a miss, yields null.
		if ((minecraft.f_91077_ instanceof final BlockHitResult hit)
				&& hit.m_6662_() == HitResult.Type.BLOCK) {
			return hit.m_82425_();
		}
		return null;
	}

	private void clear() {
		// Bumping only when a target existed makes any reply still on its way for that target fail
		// the sequence check.
		if (this.target != null) {
			this.sequence++;
		}
		this.target = null;
		this.dimension = null;
		this.input = null;
		this.selection.clear();
		this.cadence.clear();
	}

	@SubscribeEvent
	public void onPreview(final PreviewPacket.Received event) {
		final PreviewPacket packet = event.packet();
		// Replies for another sequence, dimension or origin, or replies arriving while inactive,
		// are dropped. A stale answer therefore never overwrites the selection for the current
		// block.
		if (!this.matches(packet)) {
			return;
		}
		this.selection.replace(packet.logs(), this.ticks);
	}

	private boolean matches(final PreviewPacket packet) {
		return this.active
				&& packet.sequence() == this.sequence
				&& this.sameLocation(packet);
	}

	private boolean sameLocation(final PreviewPacket packet) {
		return packet.dimension().equals(this.dimension)
				&& packet.origin().equals(this.target);
	}
}
