package net.minecraft;

/**
 * Stand-in for Minecraft's ServerAddress: "host[:port]", port 25565 when absent.
 */
public record class_639(String host, int port) {
    public static class_639 method_2950(String address) {
        String text = address.trim();
        int colon = text.lastIndexOf(':');
        if (colon > 0 && text.indexOf(':') == colon) {
            try {
                return new class_639(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
            } catch (NumberFormatException e) {
                // A bad port keeps the whole text as host; Minecraft returns an invalid address.
                return new class_639(text, 25565);
            }
        }
        return new class_639(text, 25565);
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
