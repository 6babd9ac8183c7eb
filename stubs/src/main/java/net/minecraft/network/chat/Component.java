// Stand-in for Minecraft's chat Component: literal text or a translation key resolved through the mods' en_us lang files.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // Any Java format specifier works here; Minecraft allows only %s, %n$s and %%.
        return String.format(LANGUAGE.getOrDefault(key, key), resolved);
    }
}
