package net.minecraft;

/**
 * Stand-in for Minecraft's GameOptions.
 */
public class class_315 {
    /** Native transport (epoll) is never used by the stand-in. */
    public boolean method_1639() {
        return false;
    }
}
