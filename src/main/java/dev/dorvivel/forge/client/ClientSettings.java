/*
 * Holds the client's config values and the server policy in force. Every getter hands the local
 * value to the matching policy entry's resolve and returns the result. Each toggle or cycle leaves
 * its value alone when the policy enforces that setting. Otherwise it writes the value and queues
 * a save of the whole spec on one daemon thread, so saves run off the caller's thread in the order
 * they were queued.
 */
package dev.dorvivel.forge.client;

import dev.dorvivel.core.ActivationMode;
import dev.dorvivel.core.OutlineColor;
import dev.dorvivel.core.ServerPolicy;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.minecraftforge.common.ForgeConfigSpec;

final class ClientSettings {
	/**
	 * A daemon thread, so a pending save does not keep the JVM alive at exit.
	 */
	private final Executor saver = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "dorvivel-save");
		thread.setDaemon(true);
		return thread;
	});
	private final ForgeConfigSpec spec;
	private final ForgeConfigSpec.EnumValue<ActivationMode> activation;
	private final ForgeConfigSpec.BooleanValue outlines;
	private final ForgeConfigSpec.BooleanValue overlay;
	private final ForgeConfigSpec.IntValue maxLogs;
	private final ForgeConfigSpec.IntValue wearPercent;
	private final ForgeConfigSpec.IntValue pace;
	private final ForgeConfigSpec.IntValue effortPercent;
	private final ForgeConfigSpec.EnumValue<OutlineColor> outlineColor;
	private final ForgeConfigSpec.BooleanValue connectedOutline;
	/**
	 * Set by applyPolicy, and reset to NONE by clearPolicy when ClientControls sees the connection
	 * drop.
	 */
	private ServerPolicy policy = ServerPolicy.NONE;

	ClientSettings() {
		final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		this.activation = builder.defineEnum("activation", ActivationMode.SNEAK);
		this.outlines = builder.define("outlines", true);
		this.overlay = builder.define("overlay", true);
		// These ranges bound the values read from the config file. The cycle presets below all
		// fall inside them.
		this.maxLogs = builder.defineInRange("maxLogs", 256, 1, 512);
		this.wearPercent = builder.defineInRange("wearPercent", 100, 0, 500);
		this.pace = builder.defineInRange("pace", 1, 1, 32);
		this.effortPercent = builder.defineInRange("effortPercent", 100, 0, 500);
		this.outlineColor = builder.defineEnum("outlineColor", OutlineColor.GREEN);
		this.connectedOutline = builder.define("connectedOutline", true);
		this.spec = builder.build();
	}

	ForgeConfigSpec spec() {
		return this.spec;
	}

	ServerPolicy policy() {
		return this.policy;
	}

	void applyPolicy(final ServerPolicy policy) {
		// A null policy throws here rather than failing later inside a getter.
		this.policy = Objects.requireNonNull(policy);
	}

	void clearPolicy() {
		this.policy = ServerPolicy.NONE;
	}

	ActivationMode mode() {
		return this.policy.mode().resolve(this.activation.get());
	}

	boolean outlines() {
		return this.policy.outlines().resolve(this.outlines.get());
	}

	boolean overlay() {
		return this.policy.overlay().resolve(this.overlay.get());
	}

	int maxLogs() {
		return this.policy.maxLogs().resolve(this.maxLogs.get());
	}

	int wearPercent() {
		return this.policy.wearPercent().resolve(this.wearPercent.get());
	}

	int pace() {
		return this.policy.pace().resolve(this.pace.get());
	}

	int effortPercent() {
		return this.policy.effortPercent().resolve(this.effortPercent.get());
	}

	OutlineColor outlineColor() {
		return this.policy.outlineColor().resolve(this.outlineColor.get());
	}

	boolean connectedOutline() {
		return this.policy.connectedOutline().resolve(this.connectedOutline.get());
	}

	void cycleOutlineColor() {
		if (!this.policy.outlineColor().enforced()) {
			this.outlineColor.set(this.outlineColor.get().next());
			this.save();
		}
	}

	void toggleConnectedOutline() {
		if (!this.policy.connectedOutline().enforced()) {
			this.connectedOutline.set(!this.connectedOutline.get());
			this.save();
		}
	}

	void toggleOutlines() {
		if (!this.policy.outlines().enforced()) {
			this.outlines.set(!this.outlines.get());
			this.save();
		}
	}

	void toggleOverlay() {
		if (!this.policy.overlay().enforced()) {
			this.overlay.set(!this.overlay.get());
			this.save();
		}
	}

	void cycleMaxLogs() {
		if (!this.policy.maxLogs().enforced()) {
			this.maxLogs.set(nextLimit(this.maxLogs.get()));
			this.save();
		}
	}

	void cycleWear() {
		if (!this.policy.wearPercent().enforced()) {
			this.wearPercent.set(
				nextPreset(this.wearPercent.get(), 0, 25, 50, 100, 200, 300, 400, 500)
			);
			this.save();
		}
	}

	void cyclePace() {
		if (!this.policy.pace().enforced()) {
			this.pace.set(
				nextPreset(this.pace.get(), 1, 2, 4, 8, 16, 32)
			);
			this.save();
		}
	}

	void cycleEffort() {
		if (!this.policy.effortPercent().enforced()) {
			this.effortPercent.set(
				nextPreset(this.effortPercent.get(), 0, 50, 100, 200, 300, 400, 500)
			);
			this.save();
		}
	}

	void setMode(final ActivationMode mode) {
		if (!this.policy.mode().enforced()) {
			this.activation.set(mode);
			this.save();
		}
	}

	private void save() {
		this.saver.execute(this.spec::save);
	}

	private static int nextLimit(final int current) {
		// Steps through 64, 128, 256 and 512. For example, 100 gives 128, 256 gives 512, and 512,
		// the range maximum, wraps to 64; a value below 64, such as 1, also gives 64.
		for (final int step : new int[]{ 64, 128, 256, 512 }) {
			if (current < step) {
				return step;
			}
		}
		return 64;
	}

	/**
	 * Returns the first preset greater than current, or wraps to the first preset. With the wear
	 * presets, 100 gives 200, 500 gives 0, and an in-between value such as 30 moves up to 50.
	 */
	private static int nextPreset(final int current, final int... presets) {
		for (final int preset : presets) {
			if (current < preset) {
				return preset;
			}
		}
		return presets[0];
	}
}
