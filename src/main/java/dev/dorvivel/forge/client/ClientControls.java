/*
 * Registers two key mappings. At the start of each client tick it opens SettingsScreen when the
 * menu key fires, and it sends the current ActivationInput through ActivationNetwork whenever that
 * input or the level object changes. lastInput and lastLevel remember what was last sent. Losing
 * the connection clears them and drops the server policy, and a received policy forces a resend on
 * the next tick.
 */
package dev.dorvivel.forge.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.dorvivel.core.ActivationInput;
import dev.dorvivel.core.ActivationMode;
import dev.dorvivel.forge.ActivationNetwork;
import dev.dorvivel.forge.PolicyPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class ClientControls {
	private final ClientSettings settings;
	private final ActivationNetwork network;
	private KeyMapping binding;
	private KeyMapping menu;
	/**
	 * Last input sent. While it is null, the next connected tick always sends, because equals
	 * against null is false.
	 */
	private ActivationInput lastInput;
	private ClientLevel lastLevel;

	ClientControls(final ClientSettings settings, final ActivationNetwork network) {
		this.settings = settings;
		this.network = network;
	}

	/**
	 * Both mappings start on InputConstants.f_84822_. Until this has run, binding() returns null
	 * and held() returns false.
	 */
	void registerBinding(final RegisterKeyMappingsEvent event) {
		this.binding = new KeyMapping("key.dorvivel.fell", KeyConflictContext.IN_GAME,
				InputConstants.f_84822_, "key.categories.dorvivel");
		event.register(this.binding);
		this.menu = new KeyMapping("key.dorvivel.settings", KeyConflictContext.IN_GAME,
				InputConstants.f_84822_, "key.categories.dorvivel");
		event.register(this.menu);
	}

	KeyMapping binding() {
		return this.binding;
	}

	@SubscribeEvent
	public void onPolicy(final PolicyPacket.Received event) {
		this.settings.applyPolicy(event.packet().policy());
		// The new policy can change what the settings resolve to. Forgetting the last input makes
		// synchronize send again even if nothing else changed.
		this.lastInput = null;
	}

	@SubscribeEvent
	public void onTick(final TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.START) {
			return;
		}
		final Minecraft minecraft = Minecraft.m_91087_();
		this.handleMenuKey(minecraft);
		this.synchronize(minecraft);
	}

	private void handleMenuKey(final Minecraft minecraft) {
		if (this.menuReady(minecraft) && this.menu.m_90859_()) {
			// A null parent is passed here, while the config-screen factory in ClientSetup passes
			// its own parent.
			minecraft.m_91152_(new SettingsScreen(null, this.settings, this.binding));
		}
	}

	private boolean menuReady(final Minecraft minecraft) {
		return this.menu != null && minecraft.f_91080_ == null;
	}

	private void synchronize(final Minecraft minecraft) {
		if (!this.connected(minecraft)) {
			this.disconnect();
			return;
		}
		final ActivationInput input = this.input(minecraft);
		// The level is compared by identity, so moving to another level object resends the same
		// input.
		if (input.equals(this.lastInput) && minecraft.f_91073_ == this.lastLevel) {
			return;
		}
		this.network.send(input);
		this.lastInput = input;
		this.lastLevel = minecraft.f_91073_;
	}

	private void disconnect() {
		// The policy is cleared only if something was sent since the last disconnect; while
		// lastLevel is still null, the policy is left as it is.
		if (this.lastLevel != null) {
			this.settings.clearPolicy();
		}
		this.lastInput = null;
		this.lastLevel = null;
	}

	/**
	 * ClientPreview reads this every tick and ClientEffort on each break-speed event, so it builds
	 * a fresh value from the current settings on every call.
	 */
	ActivationInput input(final Minecraft minecraft) {
		return new ActivationInput(this.settings.mode(), this.held(minecraft),
				this.settings.maxLogs(), this.settings.wearPercent(), this.settings.pace(),
				this.settings.effortPercent());
	}

	private boolean connected(final Minecraft minecraft) {
		return minecraft.f_91074_ != null && minecraft.m_91403_() != null;
	}

	private boolean held(final Minecraft minecraft) {
		// The key only counts as held in CUSTOM_KEY mode, and only while f_91080_ is null and
		// m_91302_ is true. In any other state it reads as released.
		return this.settings.mode() == ActivationMode.CUSTOM_KEY
				&& this.binding != null
				&& this.acceptsInput(minecraft)
				&& this.binding.m_90857_();
	}

	private boolean acceptsInput(final Minecraft minecraft) {
		return minecraft.f_91080_ == null && minecraft.m_91302_();
	}
}
