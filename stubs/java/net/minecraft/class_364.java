package net.minecraft;

/**
 * Stand-in for Minecraft's Element: something on a screen that takes input. Input is not taken by default.
 */
public interface class_364 {
    void method_25365(boolean focused);

    boolean method_25370();

    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    default boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    default boolean method_25406(class_11909 click) {
        return false;
    }

    default boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25404(class_11908 input) {
        return false;
    }

    default boolean method_25400(class_11905 input) {
        return false;
    }
}
