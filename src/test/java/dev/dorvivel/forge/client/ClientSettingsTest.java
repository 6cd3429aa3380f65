/*
 * Checks the cycle methods of ClientSettings: each steps a setting to the next preset and wraps
 * past the top, and a server policy that enforces a value holds it fixed until the policy is
 * cleared.
 */
package dev.dorvivel.forge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.dorvivel.core.Enforced;
import dev.dorvivel.core.ServerPolicy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.Test;

class ClientSettingsTest {
    private final ClientSettings settings = new ClientSettings();

    /** Under target/, not a JUnit temp dir: saves still running on the daemon thread would race its cleanup. */
    private static Path file() throws Exception {
        // A fresh directory on each call, so no test sees another's settings file; only the
        // directory is created, not c.toml.
        return Files.createTempDirectory(Files.createDirectories(Path.of("target")), "settings").resolve("c.toml");
    }

    /**
     * Steps first and reads after, so the list starts with the value after the first step, not the
     * loaded one.
     */
    private static List<Integer> cycle(Runnable step, IntSupplier value, int times) {
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            step.run();
            seen.add(value.getAsInt());
        }
        return seen;
    }

    @Test
    void presetsStepUpFromAnyValueAndWrap() throws Exception {
        Path file = file();
        Files.writeString(file, "maxLogs = 100\nwearPercent = 75\npace = 3\neffortPercent = 150\n");
        settings.spec().load(file);

        // 100 lies between presets, so the first step lands on 128, the next above; past 512 it
        // wraps to 64.
        assertEquals(List.of(128, 256, 512, 64, 128), cycle(settings::cycleMaxLogs, settings::maxLogs, 5));
        assertEquals(List.of(100, 200, 300, 400, 500, 0, 25, 50), cycle(settings::cycleWear, settings::wearPercent, 8));
        assertEquals(List.of(4, 8, 16, 32, 1, 2), cycle(settings::cyclePace, settings::pace, 6));
        assertEquals(List.of(200, 300, 400, 500, 0, 50, 100), cycle(settings::cycleEffort, settings::effortPercent, 7));
    }

    @Test
    void enforcedPolicyValueBlocksTheChange() throws Exception {
        settings.spec().load(file());
        ServerPolicy n = ServerPolicy.NONE;
        settings.applyPolicy(new ServerPolicy(n.mode(), new Enforced<>(64, true), new Enforced<>(300, true),
                n.pace(), new Enforced<>(0, true), n.outlines(), n.overlay(), n.connectedOutline(), n.outlineColor()));

        settings.cycleMaxLogs();
        settings.cycleWear();
        settings.cycleEffort();
        settings.cyclePace();
        // The enforced 64, 300 and 0 stay; pace, not enforced, moves to 2.
        assertEquals(List.of(64, 300, 0, 2), List.of(settings.maxLogs(), settings.wearPercent(),
                settings.effortPercent(), settings.pace()));
        settings.clearPolicy();
        // Without the policy the three formerly enforced settings show 256, 100 and 100 rather
        // than a cycled value, while pace keeps its 2.
        assertEquals(List.of(256, 100, 100, 2), List.of(settings.maxLogs(), settings.wearPercent(),
                settings.effortPercent(), settings.pace()));
    }
}
