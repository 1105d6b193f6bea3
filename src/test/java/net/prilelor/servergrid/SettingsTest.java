/*
 * Covers the settings screen and config/servergrid.json: opening the screen from class_500 and
 * from the Mods button, writing defaults and reading saved values, repairing bad themes and
 * colours, slider ranges, and Reset. Sliders are set by clicking their left end at x 220 or their
 * right end at x 419, on rows 28 apart from y 82. colorOf looks up the colour of a text in a fresh
 * frame.
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_642;
import net.prilelor.servergrid.client.config.ServerGridConfig;
import net.prilelor.servergrid.client.config.ServerGridConfigScreen;

class SettingsTest extends GameTestBase {
    /**
     * Written by the ServerGridConfig.load call in the base setup, before any test here runs.
     */
    private static final Path FILE = Path.of("config", "servergrid.json");

    private int colorOf(String text) {
        // Throws NoSuchElementException when the text is not drawn in that frame.
        return client.render(0, 0).texts.stream().filter(t -> t.string().equals(text)).findFirst().get().color();
    }

    @Test
    void job13_settingsScreenSavesAndRebuildsTheGrid() throws Exception {
        servers("Alpha", "127.0.0.1:1");
        openMultiplayer();
        // (622, 18) is where the test expects the settings button.
        click(622, 18);
        assertInstanceOf(ServerGridConfigScreen.class, screen());
        assertTrue(texts().contains("ServerGrid Settings"));

        press("Theme: Dark");
        // Clicking the right end of the first slider row sets Columns to its maximum of 6.
        click(419, 82);
        press("Ping Bars: ON");
        assertTrue(texts().containsAll(java.util.List.of("Theme: Light", "Columns: 6", "Ping Bars: OFF")));
        press("Done");

        assertInstanceOf(class_500.class, screen());
        String saved = Files.readString(FILE);
        assertTrue(saved.contains("\"columns\": 6") && saved.contains("\"currentTheme\": \"light\"") && saved.contains("\"showPingBars\": false"));
        // With 6 columns the card width must be 83, within 1, and (300, 40) must show the light
        // background.
        assertEquals(83, grid().getCardWidth(), 1);
        assertEquals(0xFFF9FAFB, pixel(300, 40));

        class_642 server = grid().getEntries().get(0).getServerInfo();
        // Waits for the failed ping to leave -1 in the field, then sets a ping and the message
        // Hello, so the card draws the name and the message in light-theme text colours.
        waitFor(() -> server.field_3758 == -1L);
        server.field_3758 = 20;
        server.field_3757 = class_2561.method_43470("Hello");
        assertEquals(0xFF1F2937, colorOf("Alpha"));
        assertEquals(0xFF6B7280, colorOf("Hello"));
    }

    @Test
    void job14_modMenuOpensTheSettingsOverItsScreen() {
        // Right after setup the screen is a class_442; Mods opens the settings over it, and Cancel
        // must return to that parent.
        assertInstanceOf(class_442.class, screen());
        press("Mods");
        assertInstanceOf(ServerGridConfigScreen.class, screen());
        press("Cancel");
        assertInstanceOf(class_442.class, screen());
    }

    @Test
    void job15_firstStartWritesDefaultsAndLaterStartsReadThem() throws Exception {
        // The load in the base setup wrote this file, and each of the eight theme names must
        // appear in it as an object.
        String written = Files.readString(FILE);
        for (String theme : new String[] {"dark", "light", "midnight", "purple", "green", "rose", "orange", "cyan"}) {
            assertTrue(written.contains("\"" + theme + "\": {"), theme);
        }
        assertTrue(written.contains("\"columns\": 3"));

        Files.writeString(FILE, written.replace("\"columns\": 3", "\"columns\": 2"));
        ServerGridConfig.load();
        assertEquals(2, ServerGridConfig.getInstance().columns);

        // Malformed JSON makes load fall back to defaults, so columns is 3 again rather than the 2
        // written before.
        Files.writeString(FILE, "{\"columns\": 2, oops");
        ServerGridConfig.load();
        assertEquals(3, ServerGridConfig.getInstance().columns);
    }

    @Test
    void settingsFileRepairsThemesAndColours() throws Exception {
        // The unknown theme neon falls back to the default theme, whose card background is
        // 0xFF1E1E24. The light theme's unreadable colour becomes 0xFF000000, and all eight themes
        // are still listed.
        Files.writeString(FILE, "{\"currentTheme\": \"neon\", \"themes\": {\"light\": {\"cardBackground\": \"not hex\"}}}");
        ServerGridConfig.load();
        ServerGridConfig config = ServerGridConfig.getInstance();
        assertEquals(8, config.getThemeNames().length);
        assertEquals(0xFF1E1E24, config.getCardBackgroundColor());
        config.setCurrentTheme("light");
        assertEquals(0xFF000000, config.getCardBackgroundColor());
    }

    @Test
    void slidersSpanTheirRangesAndResetRestoresDefaults() {
        client.method_1507(new ServerGridConfigScreen(screen()));
        // Rows 82, 110, 138 and 166 are Columns, Strip Width, Card Gap and Icon Size; their left
        // ends give 1, 400, 0 and 24, and their right ends give 6, 1200, 30 and 80.
        for (int y = 82; y <= 166; y += 28) click(220, y);
        assertTrue(texts().containsAll(java.util.List.of("Columns: 1", "Strip Width: 400", "Card Gap: 0px", "Icon Size: 24px")));
        for (int y = 82; y <= 166; y += 28) click(419, y);
        assertTrue(texts().containsAll(java.util.List.of("Columns: 6", "Strip Width: 1200", "Card Gap: 30px", "Icon Size: 80px")));

        // The theme is switched away from Dark first, so Reset can be seen restoring it along with
        // the slider defaults 3, 700, 12 and 48.
        press("Theme: Dark");
        press("Reset");
        assertTrue(texts().containsAll(java.util.List.of("Theme: Dark", "Columns: 3", "Strip Width: 700", "Card Gap: 12px", "Icon Size: 48px")));
    }
}
