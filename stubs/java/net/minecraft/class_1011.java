package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's NativeImage: a decoded image.
 */
public class class_1011 implements AutoCloseable {
    private BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        // ImageIO also decodes JPEG, GIF and BMP here, which Minecraft's NativeImage, reading only
        // PNG, rejects.
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not a PNG image");
        }
        return new class_1011(image);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }

    public BufferedImage image() {
        return image;
    }

    @Override
    public void close() {
        image = null;
    }
}
