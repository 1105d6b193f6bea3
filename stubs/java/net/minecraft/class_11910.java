package net.minecraft;

/**
 * Stand-in for Minecraft's MouseInput: a mouse button and the modifiers held.
 */
public record class_11910(int button, int modifiers) {
}
