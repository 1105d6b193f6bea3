package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen. Input is handed on as Minecraft's ParentElement does: a click to the first child
 * under the mouse, which becomes focused when it takes it; release and drag to the focused child; scroll to the
 * child under the mouse; keys and characters to the focused child. Escape closes the screen when nothing takes it.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private String lastNarration = "";

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Opens the screen on the client at this size. */
    public void open(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public void method_25410(int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
        if (focused == child) {
            focused = null;
        }
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
        focused = null;
    }

    public List<class_364> children() {
        return children;
    }

    private void setFocused(class_364 child) {
        if (focused != null && focused != child) {
            focused.method_25365(false);
        }
        focused = child;
        child.method_25365(true);
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(click.comp_4798(), click.comp_4799())) {
                if (child.method_25402(click, doubled)) {
                    setFocused(child);
                    dragging = click.method_74245() == 0;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        dragging = false;
        return focused != null && focused.method_25406(click);
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return focused != null && dragging && focused.method_25403(click, offsetX, offsetY);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            }
        }
        return false;
    }

    /**
     * Escape closes the screen only after the focused child turns it down, and Tab or the arrow
     * keys never move focus; Minecraft's screen closes on Escape before asking the focused child,
     * and moves focus with those keys.
     */
    public boolean method_25404(class_11908 input) {
        if (focused != null && focused.method_25404(input)) {
            return true;
        }
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    /** The narrator: reads the focused element when what it says changes. */
    public void narrate() {
        if (focused instanceof class_6379 selectable) {
            class_6382 builder = new class_6382();
            selectable.method_37020(builder);
            String narration = builder.read();
            if (!narration.isEmpty() && !narration.equals(lastNarration)) {
                // Prints the text to standard output, where Minecraft's narrator speaks it through
                // the system's text-to-speech.
                System.out.println("Narrator: " + narration);
            }
            lastNarration = narration;
        }
    }
}
