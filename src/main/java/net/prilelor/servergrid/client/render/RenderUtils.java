/*
 * Draws rounded rectangles on a class_332 by calling method_25294 with either one-pixel-high
 * horizontal spans or single pixels, and provides helpers for packed 0xAARRGGBB colors. For each
 * row inside a corner band, the span's inset comes from the circle equation, radius minus
 * sqrt(radius² − dy²), rounded up. Every shape method limits the radius to half the shorter side,
 * either directly or through drawRoundedRect. lerpColor supplies the per-row colors of the
 * gradient, and withAlpha supplies the per-layer colors of the shadow.
 */
package net.prilelor.servergrid.client.render;

import net.minecraft.class_332;
import net.minecraft.class_3532;

public class RenderUtils {

    public static void drawRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        // Example: width 40, height 10, radius 8 gives min(8, 5) = 5, so the top and bottom corner
        // bands never overlap.
        radius = Math.min(radius, Math.min(width, height) / 2);

        // A radius of zero or less, including any width or height below 2, draws a plain
        // rectangle.
        if (radius <= 0) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }

        for (int row = 0; row < height; row++) {
            int leftInset = 0;
            int rightInset = 0;

            if (row < radius) {

                // dy is the row's distance from the arc centre row. Example with radius 4: row 0
                // gives dy 3 and dx = 4 − sqrt(7) ≈ 1.35, which rounds up to an inset of 2. Row 3
                // gives dy 0 and an inset of 0.
                int dy = radius - row - 1;
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                leftInset = (int) Math.ceil(dx);
                rightInset = leftInset;
            } else if (row >= height - radius) {

                // Mirrors the top band. Row height − radius gets dy 0, and the last row gets dy
                // radius − 1, the same inset as row 0.
                int dy = row - (height - radius);
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                leftInset = (int) Math.ceil(dx);
                rightInset = leftInset;
            }

            int rowX1 = x + leftInset;
            int rowX2 = x + width - rightInset;

            // Skips rows whose span has no width.
            if (rowX2 > rowX1) {
                context.method_25294(rowX1, y + row, rowX2, y + row + 1, color);
            }
        }
    }

    public static void drawRoundedRectWithBorder(class_332 context, int x, int y, int width, int height,
                                                  int radius, int fillColor, int borderColor, int borderWidth) {
        radius = Math.min(radius, Math.min(width, height) / 2);

        // Without a radius, the whole rectangle is filled with the border colour. The fill is
        // drawn inside it only when the border is narrower than half of each side; otherwise the
        // whole rectangle stays border-coloured.
        if (radius <= 0) {
            context.method_25294(x, y, x + width, y + height, borderColor);
            if (borderWidth > 0 && borderWidth < width / 2 && borderWidth < height / 2) {
                context.method_25294(x + borderWidth, y + borderWidth,
                        x + width - borderWidth, y + height - borderWidth, fillColor);
            }
            return;
        }

        // Shrinking the inner radius by the border width keeps the inner curve concentric with the
        // outer one. A border at least as wide as the radius gives square inner corners.
        int innerRadius = Math.max(0, radius - borderWidth);

        for (int row = 0; row < height; row++) {
            int outerLeftInset = 0;
            int outerRightInset = 0;

            if (row < radius) {
                int dy = radius - row - 1;
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                outerLeftInset = (int) Math.ceil(dx);
                outerRightInset = outerLeftInset;
            } else if (row >= height - radius) {

                int dy = row - (height - radius);
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                outerLeftInset = (int) Math.ceil(dx);
                outerRightInset = outerLeftInset;
            }

            // Rows above innerTop or from innerBottom down are pure border. Other rows are inset
            // borderWidth on each side unless an inner arc adds more.
            int innerLeftInset = borderWidth;
            int innerRightInset = borderWidth;
            int innerTop = borderWidth;
            int innerBottom = height - borderWidth;

            if (row >= innerTop && row < innerBottom && innerRadius > 0) {
                // Uses the same inset formula as the outer arc, applied to innerRadius and shifted
                // in by borderWidth.
                if (row < innerTop + innerRadius) {

                    int dy = innerTop + innerRadius - row - 1;
                    double dx = innerRadius - Math.sqrt((double)innerRadius * innerRadius - (double)dy * dy);
                    innerLeftInset = borderWidth + (int) Math.ceil(dx);
                    innerRightInset = innerLeftInset;
                } else if (row >= innerBottom - innerRadius) {

                    int dy = row - (innerBottom - innerRadius);
                    double dx = innerRadius - Math.sqrt((double)innerRadius * innerRadius - (double)dy * dy);
                    innerLeftInset = borderWidth + (int) Math.ceil(dx);
                    innerRightInset = innerLeftInset;
                }
            }

            int outerX1 = x + outerLeftInset;
            int outerX2 = x + width - outerRightInset;

            // Each interior row is split into a left border span, a fill span and a right border
            // span. The fill therefore never overdraws the border, and translucent colours are not
            // stacked.
            if (row >= innerTop && row < innerBottom) {
                int innerX1 = x + innerLeftInset;
                int innerX2 = x + width - innerRightInset;

                if (innerX1 > outerX1) {
                    context.method_25294(outerX1, y + row, innerX1, y + row + 1, borderColor);
                }

                if (innerX2 > innerX1) {
                    context.method_25294(innerX1, y + row, innerX2, y + row + 1, fillColor);
                }

                if (outerX2 > innerX2) {
                    context.method_25294(innerX2, y + row, outerX2, y + row + 1, borderColor);
                }
            } else {
                if (outerX2 > outerX1) {
                    context.method_25294(outerX1, y + row, outerX2, y + row + 1, borderColor);
                }
            }
        }
    }

    public static void drawSmoothRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        radius = Math.min(radius, Math.min(width, height) / 2);

        if (radius <= 0) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }

        // Alpha and RGB are split apart so that only the alpha is scaled for edge pixels.
        int alpha = (color >> 24) & 0xFF;
        int rgb = color & 0x00FFFFFF;

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Pixels outside all four corner squares keep this value and are drawn at full
                // colour.
                float cornerDist = -Float.MAX_VALUE;

                if (col < radius && row < radius) {
                    // Measures from the pixel centre (the 0.5 offset) to the corner's circle
                    // centre. cornerDist is the signed distance to the arc, negative inside it.
                    float dx = radius - col - 0.5f;
                    float dy = radius - row - 0.5f;
                    cornerDist = (float) Math.sqrt(dx * dx + dy * dy) - radius;
                } else if (col >= width - radius && row < radius) {
                    float dx = col - (width - radius) + 0.5f;
                    float dy = radius - row - 0.5f;
                    cornerDist = (float) Math.sqrt(dx * dx + dy * dy) - radius;
                } else if (col < radius && row >= height - radius) {
                    float dx = radius - col - 0.5f;
                    float dy = row - (height - radius) + 0.5f;
                    cornerDist = (float) Math.sqrt(dx * dx + dy * dy) - radius;
                } else if (col >= width - radius && row >= height - radius) {
                    float dx = col - (width - radius) + 0.5f;
                    float dy = row - (height - radius) + 0.5f;
                    cornerDist = (float) Math.sqrt(dx * dx + dy * dy) - radius;
                }

                // Pixels at least one unit inside the arc are drawn opaque, pixels between −1 and
                // 1 are blended, and pixels at 1 or beyond are skipped. Each pixel is a separate
                // method_25294 call.
                if (cornerDist <= -1.0f) {

                    context.method_25294(x + col, y + row, x + col + 1, y + row + 1, color);
                } else if (cornerDist < 1.0f) {

                    // Coverage falls linearly from 1 to 0 across the band. Example: cornerDist 0
                    // gives 0.5, so alpha 255 becomes 127.
                    float edgeAlpha = (1.0f - cornerDist) / 2.0f;
                    int blendedAlpha = (int) (alpha * class_3532.method_15363(edgeAlpha, 0f, 1f));
                    // Avoids drawing pixels that would be fully transparent.
                    if (blendedAlpha > 0) {
                        context.method_25294(x + col, y + row, x + col + 1, y + row + 1,
                                (blendedAlpha << 24) | rgb);
                    }
                }

            }
        }
    }

    public static void drawRoundedRectGradient(class_332 context, int x, int y, int width, int height,
                                                int radius, int colorTop, int colorBottom) {
        radius = Math.min(radius, Math.min(width, height) / 2);

        for (int row = 0; row < height; row++) {

            // progress runs from 0 on the first row to 1 on the last. The max keeps the divisor at
            // least 1 for a one-row rectangle. Example: height 11, row 5 gives 0.5. With radius 0
            // no row is inset, so no separate plain-rectangle case is needed.
            float progress = (float) row / Math.max(1, height - 1);
            int color = lerpColor(colorTop, colorBottom, progress);

            int leftInset = 0;
            int rightInset = 0;

            if (row < radius) {
                int dy = radius - row - 1;
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                leftInset = (int) Math.ceil(dx);
                rightInset = leftInset;
            } else if (row >= height - radius) {
                int dy = row - (height - radius);
                double dx = radius - Math.sqrt((double)radius * radius - (double)dy * dy);
                leftInset = (int) Math.ceil(dx);
                rightInset = leftInset;
            }

            int rowX1 = x + leftInset;
            int rowX2 = x + width - rightInset;

            if (rowX2 > rowX1) {
                context.method_25294(rowX1, y + row, rowX2, y + row + 1, color);
            }
        }
    }

    public static void drawPill(class_332 context, int x, int y, int width, int height, int color) {
        // When the width is less than the height, drawRoundedRect clamps this radius further to
        // half the width.
        int radius = height / 2;
        drawRoundedRect(context, x, y, width, height, radius, color);
    }

    public static void drawRoundedRectShadow(class_332 context, int x, int y, int width, int height,
                                              int radius, int shadowColor, int shadowSize) {
        // Layers are drawn from the largest (i = shadowSize) to the smallest, so the more opaque
        // inner layers come last. Example with shadowSize 3: i = 3 gives alpha 0.075 × 255 = 19,
        // and i = 1 gives 0.225 × 255 = 57. A shadowSize of zero or less draws nothing.
        for (int i = shadowSize; i > 0; i--) {
            float alpha = (float)(shadowSize - i + 1) / (shadowSize + 1) * 0.3f;
            int color = withAlpha(shadowColor, (int)(alpha * 255));
            // Layer i extends i pixels beyond the rectangle on every side, grows its radius by i,
            // and the whole stack is shifted down by shadowSize.
            drawRoundedRect(context, x - i, y - i + shadowSize, width + i * 2, height + i * 2, radius + i, color);
        }
    }

    public static int lerpColor(int colorA, int colorB, float t) {
        // Clamping t keeps each channel within its two endpoints.
        t = class_3532.method_15363(t, 0f, 1f);

        int aA = (colorA >> 24) & 0xFF;
        int rA = (colorA >> 16) & 0xFF;
        int gA = (colorA >> 8) & 0xFF;
        int bA = colorA & 0xFF;

        int aB = (colorB >> 24) & 0xFF;
        int rB = (colorB >> 16) & 0xFF;
        int gB = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;

        // Each channel is interpolated separately and truncated toward zero. Example: 0 to 255 at
        // t = 0.5 gives 127.
        int a = (int)(aA + (aB - aA) * t);
        int r = (int)(rA + (rB - rA) * t);
        int g = (int)(gA + (gB - gA) * t);
        int b = (int)(bA + (bB - bA) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int argb(int alpha, int red, int green, int blue) {
        // Nothing is masked, so each argument must be in 0–255 or its bits spill into the
        // neighbouring channel.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public static int withAlpha(int rgb, int alpha) {
        // Keeps the low 24 bits of rgb and takes alpha from the argument, which must be 0–255.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Alpha is kept, and each colour channel is scaled and capped at 255. Example: channel 200
     * with factor 1.5 gives 300, capped to 255. A factor below 1 darkens.
     */
    public static int adjustBrightness(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, (int)((color >> 16 & 0xFF) * factor));
        int g = Math.min(255, (int)((color >> 8 & 0xFF) * factor));
        int b = Math.min(255, (int)((color & 0xFF) * factor));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
