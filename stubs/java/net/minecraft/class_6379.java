package net.minecraft;

/**
 * Stand-in for Minecraft's Selectable: something the narrator can read.
 */
public interface class_6379 {
    enum class_6380 {
        field_33784, // NONE
        field_33785, // HOVERED
        field_33786  // FOCUSED
    }

    class_6380 method_37018();

    void method_37020(class_6382 builder);
}
