package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's TextureManager. A texture never registered is read from assets/namespace/path on
 * the class path.
 */
public class class_1060 {
    private final Map<class_2960, class_1043> registered = new HashMap<>();
    private final Map<class_2960, BufferedImage> resources = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        method_4615(id);
        registered.put(id, texture);
    }

    public void method_4615(class_2960 id) {
        class_1043 texture = registered.remove(id);
        if (texture != null) {
            texture.image().close();
        }
    }

    /** The image drawn for this texture, or null when there is none. */
    public BufferedImage getImage(class_2960 id) {
        class_1043 texture = registered.get(id);
        if (texture != null) {
            return texture.image().image();
        }
        // A missing file gives null here, and nothing is drawn; Minecraft draws its
        // missing-texture pattern instead.
        return resources.computeIfAbsent(id, key -> {
            try (InputStream in = class_1060.class.getResourceAsStream("/assets/" + key.namespace() + "/" + key.path())) {
                return in == null ? null : ImageIO.read(in);
            } catch (IOException e) {
                return null;
            }
        });
    }
}
