package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * Stand-in for Minecraft's TextRenderer: a Java2D font about 9 pixels high.
 */
public class class_327 {
    public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    public final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);

    /**
     * These are Java2D widths, so they differ from Minecraft's font.
     */
    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }
}
