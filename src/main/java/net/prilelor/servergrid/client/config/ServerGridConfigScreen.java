/*
 * Builds a settings screen over the shared config: a theme button, four sliders and three on/off
 * buttons stacked in one centered column, with Reset, save and close buttons along the bottom. The
 * theme and toggle buttons write to the config as soon as they are pressed. Each slider keeps its
 * own integer until saveAndClose copies all four into the config and calls save. After saving, a
 * parent of type class_500 is refreshed through MultiplayerScreenAccessor, and both bottom exits
 * return to the parent through the method_25419 override.
 */
package net.prilelor.servergrid.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_5244;
import net.prilelor.servergrid.mixin.client.MultiplayerScreenAccessor;

public class ServerGridConfigScreen extends class_437 {
    /**
     * Shown again when this screen closes, and refreshed after saving if it is a class_500.
     */
    private final class_437 parent;
    /**
     * The same object as the singleton, so the toggle buttons change the live settings directly.
     */
    private final ServerGridConfig config;

    /**
     * Kept as fields because saveAndClose reads their values; the toggle buttons need no field
     * because they write the config themselves.
     */
    private ColumnSlider columnSlider;
    private StripWidthSlider stripWidthSlider;
    private CardGapSlider cardGapSlider;
    private IconSizeSlider iconSizeSlider;
    private class_4185 themeButton;

    public ServerGridConfigScreen(class_437 parent) {
        super(class_2561.method_43470("ServerGrid Settings"));
        this.parent = parent;
        this.config = ServerGridConfig.getInstance();
    }

    /**
     * Lays out the eight rows top-down with a spacing derived from the height, then places three
     * equal buttons at the bottom. resetToDefaults runs this again, so every start value must come
     * from config rather than from old widgets.
     */
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int titleHeight = 30;
        int bottomButtonHeight = 30;
        int availableHeight = this.field_22790 - titleHeight - bottomButtonHeight;
        // Must match the rows added below: one theme button, four sliders and three toggles.
        int itemCount = 8; // Number of setting rows
        int minSpacing = 22;
        int maxSpacing = 28;
        // The available height is split into nine parts and clamped to 22-28. Example: height 240
        // leaves 180, and 180/9 = 20 is raised to 22; height 300 leaves 240, and 240/9 = 26 is
        // used as it is.
        int spacing = Math.min(maxSpacing, Math.max(minSpacing, availableHeight / (itemCount + 1)));
        // Caps row width at 200 and narrows it on small screens, e.g. width 250 gives 150.
        int sliderWidth = Math.min(200, this.field_22789 - 100);

        // Starting half a step below the title centers the first row in its slot: with spacing 22
        // the theme button sits at y 41.
        int startY = titleHeight + spacing / 2;

        // Theme button - cycles through themes
        int y = startY;
        this.themeButton = class_4185.method_46430(
                class_2561.method_43470("Theme: " + capitalizeFirst(config.currentTheme)),
                button -> {
                    // The label is rebuilt after cycling because cycleTheme changes only
                    // config.currentTheme.
                    cycleTheme();
                    button.method_25355(class_2561.method_43470("Theme: " + capitalizeFirst(config.currentTheme)));
                }
        ).method_46434(centerX - sliderWidth / 2, y, sliderWidth, 20).method_46431();
        this.method_37063(this.themeButton);
        y += spacing;

        // Column count slider
        this.columnSlider = new ColumnSlider(
                centerX - sliderWidth / 2, y,
                sliderWidth, 20,
                config.columns
        );
        this.method_37063(columnSlider);
        y += spacing;

        // Strip width slider
        this.stripWidthSlider = new StripWidthSlider(
                centerX - sliderWidth / 2, y,
                sliderWidth, 20,
                config.maxStripWidth
        );
        this.method_37063(stripWidthSlider);
        y += spacing;

        // Card gap slider
        this.cardGapSlider = new CardGapSlider(
                centerX - sliderWidth / 2, y,
                sliderWidth, 20,
                config.cardGap
        );
        this.method_37063(cardGapSlider);
        y += spacing;

        // Icon size slider
        this.iconSizeSlider = new IconSizeSlider(
                centerX - sliderWidth / 2, y,
                sliderWidth, 20,
                config.iconSize
        );
        this.method_37063(iconSizeSlider);
        y += spacing;

        // Show ping bars toggle
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Ping Bars: " + (config.showPingBars ? "ON" : "OFF")),
                button -> {
                    // Flips the live setting at once and relabels the button to match; the other
                    // two toggles work the same way.
                    config.showPingBars = !config.showPingBars;
                    button.method_25355(class_2561.method_43470("Ping Bars: " + (config.showPingBars ? "ON" : "OFF")));
                }
        ).method_46434(centerX - sliderWidth / 2, y, sliderWidth, 20).method_46431());
        y += spacing;

        // Scale text toggle
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Scale Text: " + (config.scaleTextToFit ? "ON" : "OFF")),
                button -> {
                    config.scaleTextToFit = !config.scaleTextToFit;
                    button.method_25355(class_2561.method_43470("Scale Text: " + (config.scaleTextToFit ? "ON" : "OFF")));
                }
        ).method_46434(centerX - sliderWidth / 2, y, sliderWidth, 20).method_46431());
        y += spacing;

        // Show placeholder icon toggle
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Placeholder Icon: " + (config.showPlaceholderIcon ? "ON" : "OFF")),
                button -> {
                    config.showPlaceholderIcon = !config.showPlaceholderIcon;
                    button.method_25355(class_2561.method_43470("Placeholder Icon: " + (config.showPlaceholderIcon ? "ON" : "OFF")));
                }
        ).method_46434(centerX - sliderWidth / 2, y, sliderWidth, 20).method_46431());

        // Bottom buttons
        int bottomY = this.field_22790 - 28;
        // Each bottom button is a third of the width less 20, minus 4 for gaps, capped at 98.
        // Example: width 400 gives 380/3 - 4 = 122, capped to 98, so the row spans 98*3 + 8 = 302
        // and starts at x 49.
        int buttonWidth = Math.min(98, (this.field_22789 - 20) / 3 - 4);
        int totalButtonWidth = buttonWidth * 3 + 8;
        int buttonStartX = centerX - totalButtonWidth / 2;

        // Reset only rewrites fields and rebuilds the widgets; nothing reaches the file until
        // saveAndClose runs.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Reset"),
                button -> resetToDefaults()
        ).method_46434(buttonStartX, bottomY, buttonWidth, 20).method_46431());

        // Middle button: copies the slider values, saves, refreshes the parent and leaves.
        this.method_37063(class_4185.method_46430(
                class_5244.field_24334,
                button -> saveAndClose()
        ).method_46434(buttonStartX + buttonWidth + 4, bottomY, buttonWidth, 20).method_46431());

        // Right button leaves through method_25419 without copying slider values or calling save.
        this.method_37063(class_4185.method_46430(
                class_5244.field_24335,
                button -> this.method_25419()
        ).method_46434(buttonStartX + buttonWidth * 2 + 8, bottomY, buttonWidth, 20).method_46431());
    }

    /**
     * Advances to the next name in getThemeNames order and wraps from last to first. If
     * currentTheme is not among the names, the index stays 0, so the second theme is chosen. The
     * modulo needs at least one theme, and load always merges in the built-ins.
     */
    private void cycleTheme() {
        String[] themes = config.getThemeNames();
        int currentIndex = 0;
        for (int i = 0; i < themes.length; i++) {
            if (themes[i].equals(config.currentTheme)) {
                currentIndex = i;
                break;
            }
        }
        int nextIndex = (currentIndex + 1) % themes.length;
        // setCurrentTheme accepts this name because it came from the themes map itself.
        config.setCurrentTheme(themes[nextIndex]);
    }

    /**
     * Null or empty input is returned as given; otherwise only the first character is uppercased,
     * e.g. "midnight" becomes "Midnight".
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Draws field_22785 centered horizontally at y 10 in opaque white, then hands the rest of the
     * drawing to the superclass.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Restores the seven settings this screen exposes plus the theme name; gridPadding,
     * cornerRadius and the themes map keep their values.
     */
    private void resetToDefaults() {
        config.columns = 3;
        config.maxStripWidth = 700;
        config.cardGap = 12;
        config.iconSize = 48;
        config.showPingBars = true;
        config.scaleTextToFit = true;
        config.showPlaceholderIcon = true;
        config.currentTheme = "dark";

        // Reinitialize UI
        method_37067();
        // Building the widgets anew is what moves the sliders, because each slider reads config
        // only in its constructor.
        method_25426();
    }

    private void saveAndClose() {
        // Sliders are read only here; an untouched slider still returns the value it was built
        // with, so unchanged settings are written back as they were.
        config.columns = columnSlider.getIntValue();
        config.maxStripWidth = stripWidthSlider.getIntValue();
        config.cardGap = cardGapSlider.getIntValue();
        config.iconSize = iconSizeSlider.getIntValue();

        // Toggle and theme changes made earlier are already in the config and are saved together
        // with these.
        ServerGridConfig.save();

        // Refresh multiplayer screen if parent is multiplayer screen
        if (parent instanceof class_500) {
            ((MultiplayerScreenAccessor) parent).invokeRefresh();
        }

        this.method_25419();
    }

    @Override
    public void method_25419() {
        // Both bottom exits and saveAndClose end here, which passes parent to
        // field_22787.method_1507.
        this.field_22787.method_1507(parent);
    }

    // Slider widgets
    private static class ColumnSlider extends class_357 {
        /**
         * Set from config in the constructor and recomputed from field_22753 in method_25344.
         */
        private int intValue;

        public ColumnSlider(int x, int y, int width, int height, int initialValue) {
            // The starting position maps 1-6 onto 0-1: 3 columns gives (3-1)/5 = 0.4.
            super(x, y, width, height, class_2561.method_43470("Columns: " + initialValue), (initialValue - 1) / 5.0);
            this.intValue = initialValue;
        }

        @Override
        protected void method_25346() {
            // The label text comes from intValue, not directly from field_22753.
            this.method_25355(class_2561.method_43470("Columns: " + intValue));
        }

        @Override
        protected void method_25344() {
            // Inverts the constructor mapping and rounds to the nearest step: 0.4*5 = 2 gives 3
            // columns, and 0.55*5 = 2.75 rounds to 3, giving 4.
            intValue = 1 + (int) Math.round(this.field_22753 * 5); // 1-6 columns
            // The clamp holds the count within 1-6 even when field_22753 lies outside 0-1.
            intValue = Math.max(1, Math.min(6, intValue));
        }

        public int getIntValue() {
            return intValue;
        }
    }

    private static class StripWidthSlider extends class_357 {
        private int intValue;

        public StripWidthSlider(int x, int y, int width, int height, int initialValue) {
            // A stored 700 starts at (700-400)/800 = 0.375.
            super(x, y, width, height, class_2561.method_43470("Strip Width: " + initialValue), (initialValue - 400) / 800.0);
            this.intValue = initialValue;
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43470("Strip Width: " + intValue));
        }

        @Override
        protected void method_25344() {
            // Maps back in 1-pixel steps: 0.375*800 = 300 gives 700 again; the next line clamps
            // the result to 400-1200.
            intValue = 400 + (int) Math.round(this.field_22753 * 800); // 400-1200
            intValue = Math.max(400, Math.min(1200, intValue));
        }

        public int getIntValue() {
            return intValue;
        }
    }

    private static class CardGapSlider extends class_357 {
        private int intValue;

        public CardGapSlider(int x, int y, int width, int height, int initialValue) {
            // A gap of 0-30 maps directly onto the position: 12 px starts at 0.4.
            super(x, y, width, height, class_2561.method_43470("Card Gap: " + initialValue + "px"), initialValue / 30.0);
            this.intValue = initialValue;
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43470("Card Gap: " + intValue + "px"));
        }

        @Override
        protected void method_25344() {
            // 0.4*30 = 12 gives the same gap back; the next line clamps to 0-30.
            intValue = (int) Math.round(this.field_22753 * 30);
            intValue = Math.max(0, Math.min(30, intValue));
        }

        public int getIntValue() {
            return intValue;
        }
    }

    private static class IconSizeSlider extends class_357 {
        private int intValue;

        public IconSizeSlider(int x, int y, int width, int height, int initialValue) {
            // A stored 48 starts at (48-24)/56, about 0.43.
            super(x, y, width, height, class_2561.method_43470("Icon Size: " + initialValue + "px"), (initialValue - 24) / 56.0);
            this.intValue = initialValue;
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43470("Icon Size: " + intValue + "px"));
        }

        @Override
        protected void method_25344() {
            // (48-24)/56*56 = 24, so 24 + 24 = 48 survives the round trip; the next line clamps to
            // 24-80.
            intValue = 24 + (int) Math.round(this.field_22753 * 56); // 24-80px
            intValue = Math.max(24, Math.min(80, intValue));
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
