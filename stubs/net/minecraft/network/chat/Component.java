// Stand-in for the host (Minecraft 1.20.1): text shown to a player. A translatable text resolves
// through every assets/*/lang/en_us.json on the class path, or shows its key when missing; %s
// places take the arguments in order.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Component {
    private static Map<String, String> language;

    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return new Component(key, null, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, null, args.clone());
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public String getString() {
        if (literal != null) return literal;
        String pattern = language().getOrDefault(key, key);
        StringBuilder text = new StringBuilder();
        int next = 0;
        int start = 0;
        for (int place = pattern.indexOf("%s"); place >= 0; place = pattern.indexOf("%s", start)) {
            // Only plain %s is filled, so positional %1$s places and %% escapes, which the game's
            // translatable text handles, stay as written.
            text.append(pattern, start, place).append(next < args.length ? argument(args[next++]) : "%s");
            start = place + 2;
        }
        return text.append(pattern.substring(start)).toString();
    }

    private static String argument(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        // Gives the resolved text, whereas the game's components print their structure, such as
        // key and arguments.
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>(Map.of("gui.done", "Done", "options.on", "ON", "options.off", "OFF",
                    "key.keyboard.unknown", "Not Bound", "key.sneak", "Sneak", "key.jump", "Jump",
                    "controls.keybinds.title", "Key Binds"));
            try {
                for (URL root : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    langFiles(root).forEach(file -> read(file, loaded));
                }
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
            language = loaded;
        }
        return language;
    }

    private static List<URL> langFiles(URL root) throws IOException {
        if (root.getProtocol().equals("jar")) {
            String base = root.toString().substring(0, root.toString().indexOf("!/") + 2);
            return ((JarURLConnection) root.openConnection()).getJarFile().stream()
                    .map(entry -> entry.getName())
                    .filter(name -> name.matches("assets/[^/]+/lang/en_us\\.json"))
                    .map(name -> url(base + name)).toList();
        }
        try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
            return namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists)
                    .map(path -> url(path.toUri().toString())).toList();
        } catch (URISyntaxException failure) {
            throw new IOException(failure);
        }
    }

    private static URL url(String text) {
        try {
            return new URL(text);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    private static void read(URL file, Map<String, String> into) {
        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            into.putAll(entries);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
