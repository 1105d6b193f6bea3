package net.minecraft;

/**
 * Stand-in for Minecraft's NetworkingBackend: the stand-in's pinger opens plain sockets whichever is chosen.
 */
public final class class_12239 {
    private class_12239() {
    }

    public static class_12239 method_75867(boolean useNativeTransport) {
        return new class_12239();
    }
}
