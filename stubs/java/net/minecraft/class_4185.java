package net.minecraft;

/**
 * Stand-in for Minecraft's ButtonWidget: calls its press action when clicked while active.
 */
public class class_4185 extends class_339 {
    protected static final class_7841 field_40754 = message -> message;

    private final class_4241 onPress;
    private final class_7841 narration;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.narration = narration;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick(class_11909 click) {
        onPress.onPress(this);
    }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        drawBox(context, field_22763 && method_49606());
        drawMessage(context);
    }

    @Override
    public void method_37020(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, narration.narrate(getMessage()));
    }

    /** PressAction. */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** NarrationSupplier: what the narrator reads for the button's message. */
    public interface class_7841 {
        class_2561 narrate(class_2561 message);
    }

    /** Builder: 150x20 at 0,0 unless told otherwise. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46433(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_7840 method_46432(int width) {
            this.width = width;
            return this;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.width = width;
            this.height = height;
            return method_46433(x, y);
        }

        /**
         * The button always gets the default narration, which reads the message unchanged;
         * Minecraft's builder also lets a caller set another narration.
         */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
