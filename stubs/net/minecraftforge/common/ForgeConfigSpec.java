// Stand-in for the host (Forge 47): a config's values, read from and saved to a TOML file. A
// missing or out-of-range value takes its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Reads the file; a missing file, or one with missing or bad values, is written back corrected. */
    public synchronized void load(Path file) {
        this.file = file;
        boolean corrected = !Files.exists(file);
        CommentedConfig config = corrected ? TomlFormat.newConfig() : read(file);
        for (ConfigValue<?> value : values) corrected |= !value.load(config.get(value.key));
        if (corrected) save();
    }

    public synchronized void save() {
        if (file == null) throw new IllegalStateException("Config is not loaded");
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        values.forEach(value -> config.set(value.key, value.written()));
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new TomlWriter().write(config, writer);
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    private static CommentedConfig read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String key;
        private final T defaultValue;
        private final Function<Object, T> parse;
        private volatile T value;
        private volatile boolean loaded;

        ConfigValue(String key, T defaultValue, Function<Object, T> parse) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parse = parse;
        }

        @Override
        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value " + key + " before the config is loaded");
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** Takes the file's value when it parses and is in range; false when the default was taken. */
        private boolean load(Object raw) {
            T parsed = raw == null ? null : parse.apply(raw);
            value = parsed == null ? defaultValue : parsed;
            loaded = true;
            return parsed != null;
        }

        private Object written() {
            return value instanceof Enum<?> constant ? constant.name() : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue, raw -> raw instanceof Boolean flag ? flag : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String key, int defaultValue, int min, int max) {
            // An out-of-range number takes the default in this stub, whereas the host clamps it to
            // the nearest bound: with a range of 1 to 64 and a default of 16, a file value of 100
            // reads as 16 here but 64 in the host.
            super(key, defaultValue, raw -> raw instanceof Number number && number.longValue() >= min
                    && number.longValue() <= max ? number.intValue() : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String key, T defaultValue) {
            super(key, defaultValue, raw -> parse(defaultValue.getDeclaringClass(), raw));
        }

        private static <T extends Enum<T>> T parse(Class<T> type, Object raw) {
            for (T constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(String.valueOf(raw))) return constant;
            }
            return null;
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, defaultValue));
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String key, T defaultValue) {
            return add(new EnumValue<>(key, defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
