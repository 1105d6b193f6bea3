package net.minecraft;

/**
 * Stand-in for Minecraft's CharInput: a typed character and the modifiers held.
 */
public record class_11905(int comp_4793, int comp_4794) {
}
