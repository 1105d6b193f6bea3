package net.minecraft;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for Minecraft's Text: a literal, or a translation key resolved through en_us.json.
 */
public final class class_2561 {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String string;

    private class_2561(String string) {
        this.string = string;
    }

    private static Map<String, String> loadLanguage() {
        try (Reader reader = new InputStreamReader(class_2561.class.getResourceAsStream("/assets/minecraft/lang/en_us.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            throw new IllegalStateException("Could not read en_us.json", e);
        }
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_30163(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(LANGUAGE.getOrDefault(key, key));
    }

    public static class_2561 method_43469(String key, Object... args) {
        // The key is resolved at once and formatted by String.format, so a class_2561 argument
        // prints its Object.toString; Minecraft's translatable text inserts that argument's
        // string.
        return new class_2561(String.format(LANGUAGE.getOrDefault(key, key), args));
    }

    public String getString() {
        return string;
    }
}
