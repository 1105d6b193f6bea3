package net.minecraft;

/**
 * Stand-in for Minecraft's SliderWidget: a click or drag sets the value (0 to 1) from the mouse's x.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void onClick(class_11909 click) {
        setValueFromMouse(click.comp_4798());
    }

    @Override
    protected void onDrag(class_11909 click) {
        setValueFromMouse(click.comp_4798());
    }

    private void setValueFromMouse(double mouseX) {
        field_22753 = class_3532.method_15350((mouseX - (method_46426() + 4)) / (method_25368() - 8), 0, 1);
        // The value is applied on every click or drag, even when unchanged; Minecraft's
        // SliderWidget applies it only when it changed.
        method_25344();
        method_25346();
    }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        drawBox(context, false);
        int handleX = method_46426() + (int) (field_22753 * (method_25368() - 8));
        context.method_25294(handleX, method_46427(), handleX + 8, method_46427() + method_25364(), method_49606() ? 0xFFFFFFFF : 0xFFA0A0A0);
        drawMessage(context);
    }
}
