// Stand-in for the host (Minecraft 1.20.1): the client's options: every key mapping, saved to and
// loaded from options.txt as key_<name>:<key>.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public final class Options {
    public boolean f_92062_;
    public KeyMapping[] f_92059_;
    private final Path file;

    public Options(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        f_92059_ = new KeyMapping[] {
            new KeyMapping("key.sneak", KeyConflictContext.IN_GAME, InputConstants.m_84827_(340, 0), "key.categories.movement"),
            new KeyMapping("key.jump", KeyConflictContext.IN_GAME, InputConstants.m_84827_(32, 0), "key.categories.movement")
        };
    }

    public void m_92169_() {
        StringBuilder text = new StringBuilder();
        // Keys are written as type.value, such as KEYSYM.340, where the game writes key names such
        // as key.keyboard.left.shift.
        Arrays.stream(f_92059_).forEach(mapping -> text.append("key_").append(mapping.getName()).append(':').append(mapping.key()).append('\n'));
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, text);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public void load() {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                int colon = line.lastIndexOf(':');
                Arrays.stream(f_92059_).filter(mapping -> line.substring(0, colon).equals("key_" + mapping.getName()))
                        .forEach(mapping -> mapping.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.Key.parse(line.substring(colon + 1))));
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        KeyMapping.m_90854_();
    }
}
