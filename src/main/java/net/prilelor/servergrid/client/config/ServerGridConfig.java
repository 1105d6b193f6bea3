/*
 * Holds the grid's layout, icon and theme settings as one lazily created instance, persisted as
 * pretty-printed JSON in the Fabric config directory. getInstance runs load on first use. load
 * parses the file and merges in any missing built-in themes, or falls back to defaults, and
 * creates the file when it is absent. Each theme stores its colors as hex text, and every color
 * getter resolves the current theme and turns its string into an opaque ARGB int on each call.
 * save writes whatever the shared instance holds at that moment, so callers change fields first
 * and then save.
 */
package net.prilelor.servergrid.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ServerGridConfig {
    /**
     * Pretty printing writes the JSON indented, with one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; load and save both use this path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("servergrid.json");
    /**
     * Assigned only by load; getInstance calls load the first time it finds this null, and the
     * settings screen and the color getters share the result.
     */
    private static ServerGridConfig INSTANCE;

    // Layout settings
    public int columns = 3;
    /**
     * The settings screen's slider keeps this within 400-1200; a value read from JSON is used as
     * stored.
     */
    public int maxStripWidth = 700;
    /**
     * The settings screen's slider offers 0-30 px.
     */
    public int cardGap = 12;
    /**
     * gridPadding and cornerRadius have no control on the settings screen, and resetToDefaults
     * there leaves them unchanged.
     */
    public int gridPadding = 16;
    public int cornerRadius = 10;
    public boolean showPingBars = true;
    public boolean scaleTextToFit = true;

    // Icon settings
    public int iconSize = 48;
    public boolean showPlaceholderIcon = true;

    // Theme settings
    public String currentTheme = "dark";

    // Theme color definitions (stored as hex strings without alpha)
    public Map<String, Theme> themes = new LinkedHashMap<>();

    /**
     * Nine color slots as hex text; the no-argument defaults equal the built-in dark theme, so
     * getCurrentTheme's last fallback matches the dark entry.
     */
    public static class Theme {
        public String cardBackground = "1E1E24";
        public String cardBackgroundHover = "2A2A32";
        public String cardBackgroundSelected = "2D3748";
        public String cardBorder = "3A3A44";
        public String cardBorderSelected = "4299E1";
        public String stripBackground = "16161A";
        public String textPrimary = "FFFFFF";
        public String textSecondary = "9CA3AF";
        public String accentColor = "4299E1";

        public Theme() {}

        /**
         * Arguments follow field order: card background, hover, selected, border, selected border,
         * strip, primary text, secondary text, accent.
         */
        public Theme(String cardBg, String cardBgHover, String cardBgSelected,
                    String border, String borderSelected, String stripBg,
                    String textPri, String textSec, String accent) {
            this.cardBackground = cardBg;
            this.cardBackgroundHover = cardBgHover;
            this.cardBackgroundSelected = cardBgSelected;
            this.cardBorder = border;
            this.cardBorderSelected = borderSelected;
            this.stripBackground = stripBg;
            this.textPrimary = textPri;
            this.textSecondary = textSec;
            this.accentColor = accent;
        }
    }

    /**
     * Every instance, including the throwaway one that ensureDefaultThemes builds, starts with the
     * eight built-in themes.
     */
    private ServerGridConfig() {
        initDefaultThemes();
    }

    /**
     * For a freshly built instance, the insertion order into the LinkedHashMap fixes the order
     * getThemeNames returns, and the screen's theme button cycles in that order.
     */
    private void initDefaultThemes() {
        // Dark theme (default)
        themes.put("dark", new Theme(
            "1E1E24", "2A2A32", "2D3748",
            "3A3A44", "4299E1", "16161A",
            "FFFFFF", "9CA3AF", "4299E1"
        ));

        // Light theme
        themes.put("light", new Theme(
            "FFFFFF", "F3F4F6", "E5E7EB",
            "D1D5DB", "3B82F6", "F9FAFB",
            "1F2937", "6B7280", "3B82F6"
        ));

        // Midnight theme (blue-tinted dark)
        themes.put("midnight", new Theme(
            "1E293B", "334155", "1E3A5F",
            "475569", "60A5FA", "0F172A",
            "F1F5F9", "94A3B8", "60A5FA"
        ));

        // Purple theme
        themes.put("purple", new Theme(
            "1F1B2E", "2D2640", "3B2D5C",
            "4C3D6E", "A78BFA", "13111C",
            "F5F3FF", "C4B5FD", "A78BFA"
        ));

        // Green theme
        themes.put("green", new Theme(
            "1A2E1A", "243524", "2D4A2D",
            "3D5C3D", "4ADE80", "111C11",
            "F0FDF4", "86EFAC", "4ADE80"
        ));

        // Rose theme
        themes.put("rose", new Theme(
            "2E1A1A", "3D2424", "4A2D2D",
            "5C3D3D", "FB7185", "1C1111",
            "FFF1F2", "FDA4AF", "FB7185"
        ));

        // Orange theme
        themes.put("orange", new Theme(
            "2E2318", "3D3020", "4A3A28",
            "5C4A30", "FB923C", "1C1610",
            "FFF7ED", "FDBA74", "FB923C"
        ));

        // Cyan theme
        themes.put("cyan", new Theme(
            "152B2B", "1E3A3A", "264A4A",
            "2F5C5C", "22D3EE", "0D1C1C",
            "ECFEFF", "67E8F9", "22D3EE"
        ));
    }

    /**
     * The first call reads the file; later calls return the cached instance without reading it
     * again.
     */
    public static ServerGridConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    /**
     * Replaces INSTANCE outright, so code that still holds the previous instance keeps its old
     * values.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                INSTANCE = GSON.fromJson(json, ServerGridConfig.class);
                // Gson returns null for empty input such as a zero-length file; that case gets a
                // fresh default instance without rewriting the file.
                if (INSTANCE == null) {
                    INSTANCE = new ServerGridConfig();
                } else {
                    // Ensure all default themes exist
                    INSTANCE.ensureDefaultThemes();
                }
            } catch (IOException | JsonParseException e) {
                // Unreadable or malformed JSON falls back to defaults without calling save, so the
                // bad file stays on disk until a later save overwrites it.
                System.err.println("[ServerGrid] Failed to load config: " + e.getMessage());
                INSTANCE = new ServerGridConfig();
            }
        } else {
            INSTANCE = new ServerGridConfig();
            // A missing file is written at once with all defaults and the eight themes.
            save();
        }
    }

    /**
     * Copies in each built-in theme whose name is absent, appending it after the existing entries;
     * a theme the file already defines keeps its stored colors. Example: a file holding only
     * "dark" and a custom "mine" ends with both plus the seven other built-ins.
     */
    private void ensureDefaultThemes() {
        ServerGridConfig defaults = new ServerGridConfig();
        for (var entry : defaults.themes.entrySet()) {
            if (!this.themes.containsKey(entry.getKey())) {
                this.themes.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void save() {
        try {
            // Creates the config directory if needed, so the first write has a parent to go into.
            Files.createDirectories(CONFIG_PATH.getParent());
            // Serializes the shared INSTANCE, so every public field is written, including the
            // whole themes map.
            String json = GSON.toJson(INSTANCE);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            // Write errors are only logged; the in-memory settings stay as they were.
            System.err.println("[ServerGrid] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Resolution order: the named theme, then "dark", then a new Theme whose defaults match dark.
     * Example: currentTheme "ocean" with no such key returns the dark entry.
     */
    public Theme getCurrentTheme() {
        Theme theme = themes.get(currentTheme);
        if (theme == null) {
            theme = themes.get("dark");
        }
        if (theme == null) {
            theme = new Theme();
        }
        return theme;
    }

    /**
     * Key order of the themes map; the screen's theme cycling follows it.
     */
    public String[] getThemeNames() {
        return themes.keySet().toArray(new String[0]);
    }

    /**
     * Unknown names are ignored, and the current theme stays unchanged.
     */
    public void setCurrentTheme(String themeName) {
        if (themes.containsKey(themeName)) {
            this.currentTheme = themeName;
        }
    }

    // Convert hex string to ARGB int (with alpha)
    private int parseColor(String hex) {
        // Null or non-hex text, and digits beyond int range, throw NumberFormatException and yield
        // opaque black.
        try {
            // OR-ing in 0xFF000000 forces full opacity whatever the string holds: "4299E1" becomes
            // 0xFF4299E1.
            return 0xFF000000 | Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return 0xFF000000; // Default black
        }
    }

    // Color getters using current theme (ARGB format with alpha)
    public int getCardBackgroundColor() { return parseColor(getCurrentTheme().cardBackground); }
    /**
     * Each getter looks up the theme again and reparses its hex, so a theme change shows on the
     * next call without any cached color.
     */
    public int getCardBackgroundHoverColor() { return parseColor(getCurrentTheme().cardBackgroundHover); }
    public int getCardBackgroundSelectedColor() { return parseColor(getCurrentTheme().cardBackgroundSelected); }
    public int getCardBorderColor() { return parseColor(getCurrentTheme().cardBorder); }
    public int getCardBorderSelectedColor() { return parseColor(getCurrentTheme().cardBorderSelected); }
    public int getStripBackgroundColor() { return parseColor(getCurrentTheme().stripBackground); }
    public int getTextPrimaryColor() { return parseColor(getCurrentTheme().textPrimary); }
    public int getTextSecondaryColor() { return parseColor(getCurrentTheme().textSecondary); }
    public int getAccentColor() { return parseColor(getCurrentTheme().accentColor); }
}
