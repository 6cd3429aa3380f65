/*
 * Declares the server config as a Forge spec and turns its current values into a ServerPolicy.
 * Each of the nine settings is paired with a boolean enforce flag defaulting to false, and
 * policy() wraps every pair in an Enforced value, passed in the order the ServerPolicy constructor
 * takes them. The spec is built once in the constructor, while policy() reads the values anew on
 * each call, so it reflects the config as currently loaded.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.ActivationMode;
import dev.dorvivel.core.Enforced;
import dev.dorvivel.core.OutlineColor;
import dev.dorvivel.core.ServerPolicy;

import net.minecraftforge.common.ForgeConfigSpec;

final class ServerSettings {
    private final ForgeConfigSpec spec;
    private final ForgeConfigSpec.EnumValue<ActivationMode> activation;
    private final ForgeConfigSpec.BooleanValue enforceActivation;
    private final ForgeConfigSpec.IntValue maxLogs;
    private final ForgeConfigSpec.BooleanValue enforceMaxLogs;
    private final ForgeConfigSpec.IntValue wearPercent;
    private final ForgeConfigSpec.BooleanValue enforceWearPercent;
    private final ForgeConfigSpec.IntValue pace;
    private final ForgeConfigSpec.BooleanValue enforcePace;
    private final ForgeConfigSpec.IntValue effortPercent;
    private final ForgeConfigSpec.BooleanValue enforceEffortPercent;
    private final ForgeConfigSpec.BooleanValue outlines;
    private final ForgeConfigSpec.BooleanValue enforceOutlines;
    private final ForgeConfigSpec.BooleanValue overlay;
    private final ForgeConfigSpec.BooleanValue enforceOverlay;
    private final ForgeConfigSpec.BooleanValue connectedOutline;
    private final ForgeConfigSpec.BooleanValue enforceConnectedOutline;
    private final ForgeConfigSpec.EnumValue<OutlineColor> outlineColor;
    private final ForgeConfigSpec.BooleanValue enforceOutlineColor;

    ServerSettings() {
        // Keys are defined in this order, and every define must come before build() to be part of
        // the spec.
        var builder = new ForgeConfigSpec.Builder();
        this.activation = builder.defineEnum("activation", ActivationMode.SNEAK);
        this.enforceActivation = builder.define("enforceActivation", false);
        // Default 256, bounded by the spec to 1 through 512.
        this.maxLogs = builder.defineInRange("maxLogs", 256, 1, 512);
        this.enforceMaxLogs = builder.define("enforceMaxLogs", false);
        // Both percentages, wear here and effort below, default to 100 and allow 0 to 500.
        this.wearPercent = builder.defineInRange("wearPercent", 100, 0, 500);
        this.enforceWearPercent = builder.define("enforceWearPercent", false);
        // Default 1, bounded to 1 through 32.
        this.pace = builder.defineInRange("pace", 1, 1, 32);
        this.enforcePace = builder.define("enforcePace", false);
        this.effortPercent = builder.defineInRange("effortPercent", 100, 0, 500);
        this.enforceEffortPercent = builder.define("enforceEffortPercent", false);
        this.outlines = builder.define("outlines", true);
        this.enforceOutlines = builder.define("enforceOutlines", false);
        this.overlay = builder.define("overlay", true);
        this.enforceOverlay = builder.define("enforceOverlay", false);
        this.connectedOutline = builder.define("connectedOutline", true);
        this.enforceConnectedOutline = builder.define("enforceConnectedOutline", false);
        this.outlineColor = builder.defineEnum("outlineColor", OutlineColor.GREEN);
        this.enforceOutlineColor = builder.define("enforceOutlineColor", false);
        // Built last so the spec holds every value defined above.
        this.spec = builder.build();
    }

    ForgeConfigSpec spec() { return spec; }

    /**
     * Each call builds a fresh policy from values read through get(), so it needs the spec to be
     * loaded first.
     */
    ServerPolicy policy() {
        return new ServerPolicy(
                new Enforced<>(activation.get(), enforceActivation.get()),
                new Enforced<>(maxLogs.get(), enforceMaxLogs.get()),
                new Enforced<>(wearPercent.get(), enforceWearPercent.get()),
                new Enforced<>(pace.get(), enforcePace.get()),
                new Enforced<>(effortPercent.get(), enforceEffortPercent.get()),
                new Enforced<>(outlines.get(), enforceOutlines.get()),
                new Enforced<>(overlay.get(), enforceOverlay.get()),
                new Enforced<>(connectedOutline.get(), enforceConnectedOutline.get()),
                new Enforced<>(outlineColor.get(), enforceOutlineColor.get())
        );
    }
}
