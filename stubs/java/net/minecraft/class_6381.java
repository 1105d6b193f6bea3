package net.minecraft;

/**
 * Stand-in for Minecraft's NarrationPart.
 */
public enum class_6381 {
    field_33788 // TITLE
}
