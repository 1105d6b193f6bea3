/*
 * Draws each RenderUtils shape onto a 100x100 ARGB image through a class_332 built with 1 and a
 * new class_1060, then reads single pixels. Those pixels show that cut corners stay empty and that
 * fills, borders, gradient rows and soft edges land where expected. The colour helpers are checked
 * on fixed values, including factors outside 0 to 1.
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1060;
import net.minecraft.class_332;
import net.prilelor.servergrid.client.render.RenderUtils;

class RenderUtilsTest {
    /**
     * The image starts fully transparent, so 0 at a pixel means nothing was drawn there.
     */
    private final BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    private final class_332 context = new class_332(image, 1, new class_1060());

    @Test
    void job18_roundedShapesDrawWhatTheirNamesSay() {
        RenderUtils.drawRoundedRect(context, 10, 10, 40, 20, 5, 0xFFFF0000);
        // The corner point (10, 10) falls outside the radius-5 curve and stays empty, while points
        // on the middle row are filled.
        assertEquals(0, image.getRGB(10, 10));
        assertEquals(0xFFFF0000, image.getRGB(10, 20));
        assertEquals(0xFFFF0000, image.getRGB(30, 20));

        RenderUtils.drawRoundedRectWithBorder(context, 0, 50, 40, 40, 6, 0xFF00FF00, 0xFF0000FF, 2);
        assertEquals(0, image.getRGB(0, 50));
        // A border width of 2 makes row 51 the border colour, while the middle at row 70 keeps the
        // fill.
        assertEquals(0xFF0000FF, image.getRGB(20, 51));
        assertEquals(0xFF00FF00, image.getRGB(20, 70));

        RenderUtils.drawSmoothRoundedRect(context, 60, 0, 32, 32, 8, 0xFFFFFFFF);
        // A point on the curved corner must get partial alpha, neither 0 nor 255.
        int edgeAlpha = image.getRGB(61, 2) >>> 24;
        assertTrue(edgeAlpha > 0 && edgeAlpha < 255, "anti-aliased corner");
        assertEquals(0xFFFFFFFF, image.getRGB(76, 16));

        RenderUtils.drawRoundedRectGradient(context, 60, 40, 30, 21, 3, 0xFF000000, 0xFFFFFFFF);
        // The gradient runs top to bottom over 21 rows: row 0 is black, row 10 is halfway, and row
        // 20 is white.
        assertEquals(0xFF000000, image.getRGB(75, 40));
        assertEquals(0xFF7F7F7F, image.getRGB(75, 50));
        assertEquals(0xFFFFFFFF, image.getRGB(75, 60));

        RenderUtils.drawPill(context, 60, 70, 30, 10, 0xFF00FF00);
        assertEquals(0, image.getRGB(60, 70));
        assertEquals(0xFF00FF00, image.getRGB(75, 70));

        // With offset 3 the shadow must reach y 92, below the rectangle's rows 84 to 89, while y
        // 82 above it stays empty.
        RenderUtils.drawRoundedRectShadow(context, 50, 84, 10, 6, 2, 0xFF000000, 3);
        assertTrue((image.getRGB(55, 92) >>> 24) > 0, "shadow below");
        assertEquals(0, image.getRGB(55, 82));
    }

    @Test
    void job18_colourHelpers() {
        // At 0.5 each channel is 255 * 0.5 = 127.5, stored as 0x7F, so fractions are truncated; a
        // factor of 2 gives exactly the end colour.
        assertEquals(0xFF7F7F7F, RenderUtils.lerpColor(0xFF000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0x80FFFFFF, RenderUtils.lerpColor(0x00000000, 0x80FFFFFF, 2f));
        assertEquals(0x80010203, RenderUtils.argb(0x80, 1, 2, 3));
        assertEquals(0x40345678, RenderUtils.withAlpha(0x12345678, 0x40));
        // A factor of 0.5 halves 0x80 to 0x40 in each colour channel; a factor of 3 caps them at
        // 0xFF and leaves alpha 0x80 as it was.
        assertEquals(0xFF404040, RenderUtils.adjustBrightness(0xFF808080, 0.5f));
        assertEquals(0x80FFFFFF, RenderUtils.adjustBrightness(0x80808080, 3f));
    }
}
