package net.minecraft;

/**
 * Stand-in for Minecraft's TextFieldWidget: a click focuses it, typed characters are added, Backspace deletes.
 */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Any character is appended, focused or not; Minecraft's TextFieldWidget needs focus,
        // filters characters and caps the length at 32 by default.
        text += Character.toString(input.comp_4793());
        return true;
    }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + method_25368(), y + method_25364(), method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + method_25368() - 1, y + method_25364() - 1, 0xFF000000);
        context.method_51433(textRenderer, text + (method_25370() ? "_" : ""), x + 4, y + (method_25364() - 8) / 2, 0xFFE0E0E0, true);
    }
}
