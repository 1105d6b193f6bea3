package net.minecraft;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's TitleScreen: Multiplayer, Mods (Mod Menu's part: the config screen of the modmenu
 * entrypoint, over the title screen) and Quit.
 */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Minecraft 1.21.11"));
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 4 + 48;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"), button -> this.field_22787.method_1507(new class_500(this)))
            .method_46434(left, y, 200, 20).method_46431());
        for (ModMenuApi mod : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            y += 24;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("modmenu.title"), button -> this.field_22787.method_1507(mod.getModConfigScreenFactory().create(this)))
                .method_46434(left, y, 200, 20).method_46431());
        }
        // Quit ends the process at once, where Minecraft's title screen asks the client to stop.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"), button -> System.exit(0))
            .method_46434(left, y + 36, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 4, 0xFFFFFFFF);
    }
}
