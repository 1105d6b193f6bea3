package net.minecraft;

/**
 * Stand-in for Minecraft's ClickableWidget: a box with a message that takes left clicks while active.
 */
public abstract class class_339 implements class_4068, class_364, class_6379 {
    public boolean field_22763 = true;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean focused;
    private boolean hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public boolean method_49606() {
        return hovered;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Hover ignores the scissor area here, so a widget clipped out of view still counts as
        // hovered; Minecraft's ClickableWidget also requires the mouse to be inside the scissor.
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        method_75752(context, mouseX, mouseY, delta);
    }

    protected abstract void method_75752(class_332 context, int mouseX, int mouseY, float delta);

    /** Draws the widget's box and, centred on it, its message. */
    protected void drawBox(class_332 context, boolean highlighted) {
        context.method_25294(x, y, x + width, y + height, highlighted ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, !field_22763 ? 0xFF2A2A2A : highlighted ? 0xFF6E6E6E : 0xFF4C4C4C);
    }

    protected void drawMessage(class_332 context) {
        class_327 textRenderer = class_310.getInstance().field_1772;
        String text = message.getString();
        context.method_51433(textRenderer, text, x + (width - textRenderer.method_1727(text)) / 2, y + (height - 8) / 2,
            field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        // No click sound is played, unlike Minecraft's ClickableWidget.
        onClick(click);
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (click.method_74245() != 0) {
            return false;
        }
        onDrag(click);
        return true;
    }

    protected void onClick(class_11909 click) {
    }

    protected void onDrag(class_11909 click) {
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
        return focused ? class_6379.class_6380.field_33786 : hovered ? class_6379.class_6380.field_33785 : class_6379.class_6380.field_33784;
    }

    @Override
    public void method_37020(class_6382 builder) {
        // Only the message is narrated; Minecraft's widgets also add usage hints.
        builder.method_37034(class_6381.field_33788, message);
    }
}
