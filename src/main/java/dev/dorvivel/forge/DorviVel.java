/*
 * Wires the mod together once at load, sharing one ActivationNetwork and one ServerSettings across
 * everything registered here. The settings spec becomes a common config file. ChopEvents goes on
 * the Forge bus with a fresh ActivationState and a supplier of the current policy. Client setup
 * runs only on the client dist.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationState;
import dev.dorvivel.forge.client.ClientSetup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DorviVel.MOD_ID)
public final class DorviVel {
    public static final String MOD_ID = "dorvivel";

    public DorviVel(FMLJavaModLoadingContext context) {
        var network = new ActivationNetwork();
        var settings = new ServerSettings();
        context.registerConfig(ModConfig.Type.COMMON, settings.spec(), "dorvivel-server.toml");
        context.getModEventBus().addListener((ModConfigEvent event) -> onConfig(event, settings));
        MinecraftForge.EVENT_BUS.register(new ChopEvents(new ActivationState(), network, settings::policy));
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.register(context, network));
    }

    private static void onConfig(ModConfigEvent event, ServerSettings settings) {
        // The spec is compared by identity, so config events for any other spec post nothing; only
        // this settings file triggers a ServerPolicyEvent.
        if (event.getConfig().getSpec() == settings.spec())
            MinecraftForge.EVENT_BUS.post(new ServerPolicyEvent(settings.policy()));
    }
}
