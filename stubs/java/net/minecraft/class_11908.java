package net.minecraft;

/**
 * Stand-in for Minecraft's KeyInput: a GLFW key code, scancode and modifiers (Shift 1, Ctrl 2).
 */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
}
