package net.minecraft;

/**
 * Stand-in for Minecraft's MultiplayerServerListWidget: a plain element that draws nothing.
 */
public class class_4267 implements class_364, class_4068, class_6379 {
    private boolean focused;

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public class_6379.class_6380 method_37018() {
        // Always NONE whatever the focus, unlike Minecraft's list.
        return class_6379.class_6380.field_33784;
    }

    @Override
    public void method_37020(class_6382 builder) {
    }
}
