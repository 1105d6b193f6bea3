package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's NarrationMessageBuilder: collects the parts of one narration.
 */
public class class_6382 {
    private final Map<class_6381, class_2561> parts = new EnumMap<>(class_6381.class);

    public void method_37034(class_6381 part, class_2561 text) {
        parts.put(part, text);
    }

    /** The narration as the narrator reads it. */
    public String read() {
        StringBuilder message = new StringBuilder();
        for (class_2561 text : parts.values()) {
            message.append(message.length() > 0 ? ". " : "").append(text.getString());
        }
        return message.toString();
    }
}
