package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/**
 * Stand-in for Minecraft's AddServerScreen: name and address fields filled from the server; Done writes them
 * into the server and calls back true, Cancel calls back false.
 */
public class class_422 extends class_437 {
    private final class_437 parent;
    private final BooleanConsumer callback;
    private final class_642 server;
    private class_342 nameField;
    private class_342 addressField;

    public class_422(class_437 parent, class_2561 title, BooleanConsumer callback, class_642 server) {
        super(title);
        this.parent = parent;
        this.callback = callback;
        this.server = server;
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - 100;
        this.nameField = this.method_37063(new class_342(this.field_22793, left, 66, 200, 20, class_2561.method_43471("addServer.enterName")));
        this.nameField.setText(this.server.field_3752);
        this.addressField = this.method_37063(new class_342(this.field_22793, left, 106, 200, 20, class_2561.method_43471("addServer.enterIp")));
        this.addressField.setText(this.server.field_3761);
        // Done is always active and saves whatever was typed, even an empty name or address; in
        // Minecraft it is active only for a non-empty name and a valid address.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> {
            this.server.field_3752 = this.nameField.getText();
            this.server.field_3761 = this.addressField.getText();
            this.callback.accept(true);
        }).method_46434(left, this.field_22790 / 4 + 114, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
            .method_46434(left, this.field_22790 / 4 + 138, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.callback.accept(false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 17, 0xFFFFFFFF);
        context.method_51433(this.field_22793, this.nameField.getMessage().getString(), this.field_22789 / 2 - 100, 53, 0xFFA0A0A0, false);
        context.method_51433(this.field_22793, this.addressField.getMessage().getString(), this.field_22789 / 2 - 100, 94, 0xFFA0A0A0, false);
    }
}
