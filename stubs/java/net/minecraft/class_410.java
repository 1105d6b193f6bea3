package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/**
 * Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button.
 */
public class class_410 extends class_437 {
    private final BooleanConsumer callback;
    private final class_2561 message;
    private final class_2561 yesText;
    private final class_2561 noText;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message, class_2561 yesText, class_2561 noText) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 / 6 + 96;
        this.method_37063(class_4185.method_46430(this.yesText, button -> this.callback.accept(true))
            .method_46434(this.field_22789 / 2 - 155, y, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(this.noText, button -> this.callback.accept(false))
            .method_46434(this.field_22789 / 2 + 5, y, 150, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.callback.accept(false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFFFF);
        // The message is drawn on one unwrapped line; Minecraft's ConfirmScreen wraps it to fit
        // the screen width.
        context.method_27534(this.field_22793, this.message, this.field_22789 / 2, 90, 0xFFFFFFFF);
    }
}
