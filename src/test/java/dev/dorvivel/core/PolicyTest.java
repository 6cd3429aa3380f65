/*
 * Checks the value ranges of ActivationInput and ServerPolicy, how activity follows the mode, how
 * enforced server fields override client input, and the DigEffort multiplier. Tracing the
 * constructor arguments through apply shows their order as mode, held, max logs, wear, pace and a
 * last percent value. Out-of-range values throw even when a server field is not enforced.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PolicyTest {
    private static final ActivationMode SNEAK = ActivationMode.SNEAK;
    private static final ActivationMode KEY = ActivationMode.CUSTOM_KEY;

    /**
     * Builds a ServerPolicy that varies only activation, max logs, wear and pace, and copies every
     * other field from NONE.
     */
    private static ServerPolicy policy(Enforced<ActivationMode> mode, Enforced<Integer> maxLogs, Enforced<Integer> wear,
            Enforced<Integer> pace) {
        ServerPolicy n = ServerPolicy.NONE;
        return new ServerPolicy(mode, maxLogs, wear, pace, n.effortPercent(), n.outlines(), n.overlay(),
                n.connectedOutline(), n.outlineColor());
    }

    @Test
    void outOfRangeValuesAreRejectedEvenWhenNotEnforced() {
        // These are the accepted bounds: max logs 1 to 512, wear 0 to 500, pace 1 to 32 and the
        // last value 0 to 500. The lines below step one past each end.
        new ActivationInput(SNEAK, false, 1, 0, 1, 0);
        new ActivationInput(SNEAK, false, 512, 500, 32, 500);
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 0));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 513));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, -1, 1));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, 501, 1));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, 100, 0));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, 100, 33));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, 100, 1, -1));
        assertThrows(IllegalArgumentException.class, () -> new ActivationInput(SNEAK, false, 256, 100, 1, 501));
        // A null mode throws NullPointerException rather than IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> new ActivationInput(null, false));
        Enforced<ActivationMode> free = new Enforced<>(SNEAK, false);
        // ServerPolicy checks its values even when they are not enforced: 600 max logs and pace 0
        // are both rejected.
        assertThrows(IllegalArgumentException.class,
                () -> policy(free, new Enforced<>(600, false), new Enforced<>(100, false), new Enforced<>(1, false)));
        assertThrows(IllegalArgumentException.class,
                () -> policy(free, new Enforced<>(64, false), new Enforced<>(100, false), new Enforced<>(0, false)));
    }

    @Test
    void heldCountsOnlyInCustomKeyModeAndDrivesActivity() {
        assertFalse(new ActivationInput(SNEAK, true).held());
        assertFalse(new ActivationInput(ActivationMode.OFF, true).held());
        // held is stored as false outside CUSTOM_KEY, so these two inputs are equal.
        assertEquals(new ActivationInput(SNEAK, false), new ActivationInput(SNEAK, true));

        // In SNEAK mode active follows its argument, in CUSTOM_KEY mode it follows held, and in
        // OFF it is never active.
        assertTrue(new ActivationInput(SNEAK, true).active(true));
        assertFalse(new ActivationInput(SNEAK, true).active(false));
        assertTrue(new ActivationInput(KEY, true).active(false));
        assertFalse(new ActivationInput(KEY, false).active(true));
        assertFalse(new ActivationInput(ActivationMode.OFF, true).active(true));
    }

    @Test
    void enforcedServerValuesOverrideOnlyTheirOwnFields() {
        ActivationInput client = new ActivationInput(KEY, true, 500, 50, 2, 200);
        // NONE returns the client input unchanged.
        assertEquals(client, ServerPolicy.NONE.apply(client));

        ServerPolicy partial = policy(new Enforced<>(SNEAK, false), new Enforced<>(64, true),
                new Enforced<>(300, false), new Enforced<>(8, true));
        // Only the enforced fields replace client values: max logs 500 becomes 64 and pace 2
        // becomes 8, while wear 50 stays.
        assertEquals(new ActivationInput(KEY, true, 64, 50, 8, 200), partial.apply(client));

        ServerPolicy sneakOnly = policy(new Enforced<>(SNEAK, true), new Enforced<>(64, false),
                new Enforced<>(300, false), new Enforced<>(8, false));
        ActivationInput forced = sneakOnly.apply(client);
        // Enforcing SNEAK also clears held, so the forced input is inactive when false is passed.
        assertEquals(new ActivationInput(SNEAK, false, 500, 50, 2, 200), forced);
        assertFalse(forced.active(false));
    }

    @Test
    void digEffortGrowsPerLogUpToTen() {
        // The multiplier is 1 + logs × percent × 0.000625, capped at 10. For example, 64 × 100 ×
        // 0.000625 = 4 gives 5, 32 × 50 gives 2, 144 × 100 reaches the cap, and percent 0 gives 1.
        assertEquals(5.0, DigEffort.multiplier(64, 100), 1e-9);
        assertEquals(2.0, DigEffort.multiplier(32, 50), 1e-9);
        assertEquals(10.0, DigEffort.multiplier(144, 100), 1e-9);
        assertEquals(10.0, DigEffort.multiplier(512, 500), 1e-9);
        assertEquals(1.0, DigEffort.multiplier(512, 0), 1e-9);
    }
}
