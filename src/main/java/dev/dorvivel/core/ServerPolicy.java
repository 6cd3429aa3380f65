/*
 * Server-side overrides for each client setting, each an Enforced value that replaces the client's
 * choice only when its flag is set. The constructor checks the activation values against
 * ActivationInput's ranges, so apply cannot build an invalid input. NONE enforces nothing and
 * carries the same values as ActivationInput.DEFAULT. apply merges a client input field by field,
 * and visualsAllowed reports whether any outline or overlay display is still possible.
 */
package dev.dorvivel.core;

import java.util.Objects;

public record ServerPolicy(
        Enforced<ActivationMode> mode,
        Enforced<Integer> maxLogs,
        Enforced<Integer> wearPercent,
        Enforced<Integer> pace,
        Enforced<Integer> effortPercent,
        Enforced<Boolean> outlines,
        Enforced<Boolean> overlay,
        Enforced<Boolean> connectedOutline,
        Enforced<OutlineColor> outlineColor
) {
    public static final ServerPolicy NONE = new ServerPolicy(
            new Enforced<>(ActivationMode.SNEAK, false),
            new Enforced<>(256, false),
            new Enforced<>(100, false),
            new Enforced<>(1, false),
            new Enforced<>(100, false),
            new Enforced<>(true, false),
            new Enforced<>(true, false),
            new Enforced<>(true, false),
            new Enforced<>(OutlineColor.GREEN, false));

    public ServerPolicy {
        Objects.requireNonNull(mode);
        Objects.requireNonNull(maxLogs);
        Objects.requireNonNull(wearPercent);
        Objects.requireNonNull(pace);
        Objects.requireNonNull(effortPercent);
        Objects.requireNonNull(outlines);
        Objects.requireNonNull(overlay);
        Objects.requireNonNull(connectedOutline);
        Objects.requireNonNull(outlineColor);
        // Checking here makes a bad policy fail when it is built, not later when apply rebuilds an
        // input from it.
        ActivationInput.validate(
                mode.value(),
                maxLogs.value(),
                wearPercent.value(),
                pace.value(),
                effortPercent.value());
    }

    public ActivationInput apply(ActivationInput input) {
        ActivationMode activeMode = mode.resolve(input.mode());
        // held is recomputed against the resolved mode, so when the server forces SNEAK or OFF the
        // client's held key stops counting.
        boolean held = activeMode == ActivationMode.CUSTOM_KEY && input.held();

        return new ActivationInput(
                activeMode,
                held,
                maxLogs.resolve(input.maxLogs()),
                wearPercent.resolve(input.wearPercent()),
                pace.resolve(input.pace()),
                effortPercent.resolve(input.effortPercent()));
    }

    /**
     * False only when outlines and overlay are both enforced off; connectedOutline and
     * outlineColor play no part.
     */
    public boolean visualsAllowed() {
        return !forcedOff(outlines) || !forcedOff(overlay);
    }

    private static boolean forcedOff(Enforced<Boolean> flag) {
        return flag.enforced() && !flag.value();
    }
}
