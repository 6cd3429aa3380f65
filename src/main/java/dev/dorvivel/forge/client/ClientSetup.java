/*
 * Builds the client-side objects once, all sharing one ClientSettings, with ClientControls
 * supplying input to ClientPreview and ClientEffort. It then registers the config spec and the
 * config screen factory. It adds mod-bus listeners for the key mappings and the overlay, and
 * registers the instances on the Forge event bus so their @SubscribeEvent methods receive events.
 */
package dev.dorvivel.forge.client;

import dev.dorvivel.core.TreeLimits;
import dev.dorvivel.core.TreePlanner;
import dev.dorvivel.forge.ActivationNetwork;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClientSetup {
	private ClientSetup() {
	}

	public static void register(final FMLJavaModLoadingContext context,
			final ActivationNetwork network) {
		final ClientSettings settings = new ClientSettings();
		final ClientControls controls = new ClientControls(settings, network);
		final ClientPreview preview = new ClientPreview(settings, controls, network);
		final PreviewRenderer renderer = new PreviewRenderer(settings, preview);
		final ClientEffort effort = new ClientEffort(
			settings,
			controls,
			new TreePlanner(TreeLimits.DEFAULT)
		);
		context.registerConfig(ModConfig.Type.CLIENT, settings.spec());
		context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
				() -> new ConfigScreenHandler.ConfigScreenFactory(parent ->
				new SettingsScreen(
					parent,
					settings,
					controls.binding()
				)));
		context.getModEventBus().addListener(controls::registerBinding);
		context.getModEventBus().addListener(renderer::registerOverlay);
		MinecraftForge.EVENT_BUS.register(controls);
		MinecraftForge.EVENT_BUS.register(preview);
		MinecraftForge.EVENT_BUS.register(renderer);
		MinecraftForge.EVENT_BUS.register(effort);
	}
}
