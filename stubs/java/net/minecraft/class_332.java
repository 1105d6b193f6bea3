package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * Stand-in for Minecraft's DrawContext. The renderer is not rebuilt: it draws on Java2D into an image at the GUI
 * scale, through the matrix stack. ARGB colours with alpha 0 draw nothing. It also keeps the texts it drew.
 */
public class class_332 {
    /** A text as drawn, with its colour. */
    public record DrawnText(String string, int color) {
    }

    public final BufferedImage image;
    public final List<DrawnText> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private final AffineTransform scale;
    private final class_1060 textures;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image, int guiScale, class_1060 textures) {
        this.image = image;
        this.graphics = image.createGraphics();
        this.scale = AffineTransform.getScaleInstance(guiScale, guiScale);
        this.textures = textures;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Sets the GUI scale, the scissor and the matrix stack on the Java2D graphics; false when alpha is 0. */
    private boolean prepare(int color) {
        graphics.setTransform(scale);
        graphics.setClip(scissors.peek());
        graphics.transform(new AffineTransform(matrices.m00, matrices.m01, matrices.m10, matrices.m11, matrices.m20, matrices.m21));
        graphics.setColor(new Color(color, true));
        return (color >>> 24) != 0;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (prepare(color)) {
            graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        }
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (!prepare(color)) return;
        graphics.setFont(textRenderer.font);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
            graphics.drawString(text, x + 1, y + 1 + textRenderer.metrics.getAscent());
            graphics.setColor(new Color(color, true));
        }
        graphics.drawString(text, x, y + textRenderer.metrics.getAscent());
        texts.add(new DrawnText(text, color));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_51433(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color, true);
    }

    /**
     * The pipeline argument is ignored and the texture is always drawn opaque with Java2D, whereas
     * Minecraft's DrawContext renders through the given pipeline.
     */
    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage source = textures.getImage(texture);
        if (source == null || !prepare(0xFFFFFFFF)) return;
        float sx = (float) source.getWidth() / textureWidth;
        float sy = (float) source.getHeight() / textureHeight;
        graphics.drawImage(source, x, y, x + width, y + height,
            Math.round(u * sx), Math.round(v * sy), Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        // The area stays in GUI coordinates and does not go through the matrix stack, which
        // Minecraft's DrawContext applies to a scissor rectangle.
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void method_44380() {
        scissors.pop();
    }
}
