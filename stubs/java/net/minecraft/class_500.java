package net.minecraft;

/**
 * Stand-in for Minecraft's MultiplayerScreen: the saved servers in the vanilla list widget (which here draws
 * nothing), with Minecraft's buttons in two rows at the bottom.
 */
public class class_500 extends class_437 {
    private final class_437 parent;
    protected class_4267 field_3043;
    private class_641 field_3040;
    private class_4185 field_3050;
    private class_4185 field_3041;
    private class_4185 field_3047;
    private final class_644 field_3037 = new class_644();
    private class_642 field_3051;

    public class_500(class_437 parent) {
        super(class_2561.method_43471("multiplayer.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        if (this.field_3040 == null) {
            this.field_3040 = new class_641(this.field_22787);
            this.field_3040.method_2981();
        }
        this.field_3043 = this.method_37063(new class_4267());

        // The vanilla buttons act on the vanilla list's selection, which the stand-in list never has
        int left = this.field_22789 / 2 - 154;
        int top = this.field_22790 - 52;
        int bottom = this.field_22790 - 28;
        this.field_3050 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.select"), button -> {})
            .method_46434(left, top, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.add"), button -> {
            this.field_3051 = new class_642(class_2561.method_43471("selectServer.defaultName").getString(), "", class_642.class_8678.field_45611);
            this.field_22787.method_1507(new class_422(this, class_2561.method_43471("manageServer.add.title"), this::method_20379, this.field_3051));
        }).method_46434(left + 154, top, 150, 20).method_46431());
        this.field_3041 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.edit"), button -> {})
            .method_46434(left, bottom, 74, 20).method_46431());
        this.field_3047 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.delete"), button -> {})
            .method_46434(left + 78, bottom, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.refresh"), button -> this.method_2534())
            .method_46434(left + 156, bottom, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
            .method_46434(left + 234, bottom, 74, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
    }

    private void method_2534() {
        this.field_22787.method_1507(new class_500(this.parent));
    }

    /**
     * A confirmed server is always appended as a new listed entry; Minecraft first looks for a
     * hidden server with the same address and updates that one instead.
     */
    private void method_20379(boolean confirmed) {
        if (confirmed) {
            this.field_3040.method_2988(this.field_3051, false);
            this.field_3040.method_2987();
        }
        this.field_22787.method_1507(this);
    }

    /**
     * Does nothing on leaving, where Minecraft's screen also cancels pending pings and stops LAN
     * discovery.
     */
    @Override
    public void method_25432() {
    }
}
