package net.minecraft;

/**
 * Stand-in for Minecraft's ServerMetadata: only its player count.
 */
public final class class_2926 {
    private class_2926() {
    }

    /** Players: max and online. */
    public record class_2927(int comp_1279, int comp_1280) {
    }
}
