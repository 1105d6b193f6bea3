package net.minecraft;

import java.awt.image.BufferedImage;

/**
 * Stand-in for Minecraft's MinecraftClient: holds the current screen and draws it into an image at GUI scale 2,
 * for the window and for tests.
 */
public class class_310 {
    public static final int GUI_SCALE = 2;
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    private final class_1060 textureManager = new class_1060();
    private class_437 screen;
    private int width;
    private int height;

    public class_310(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 getInstance() {
        return instance;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_437 currentScreen() {
        return screen;
    }

    /** Sets the screen: the old one is removed, the new one (the title screen for null) is sized and initialised. */
    public void method_1507(class_437 screen) {
        if (this.screen != null) {
            this.screen.method_25432();
        }
        // Null always gives the title screen here; Minecraft does so only when no world is loaded.
        this.screen = screen != null ? screen : new class_442();
        this.screen.open(this, width, height);
    }

    /** The window's new size in GUI pixels. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        screen.method_25410(width, height);
    }

    /** Draws the background, then the screen; the narrator reads what is focused. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332(new BufferedImage(width * GUI_SCALE, height * GUI_SCALE, BufferedImage.TYPE_INT_ARGB), GUI_SCALE, textureManager);
        context.method_25294(0, 0, width, height, 0xFF202024);
        class_437 current = screen;
        current.method_25394(context, mouseX, mouseY, 1f);
        current.narrate();
        return context;
    }
}
