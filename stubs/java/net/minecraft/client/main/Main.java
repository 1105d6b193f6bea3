package net.minecraft.client.main;

import javax.swing.SwingUtilities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Stand-in for Minecraft's main class: calls the mods' main then client entrypoints, creates the client, opens the
 * window and shows the title screen. The game directory is the working directory.
 */
public class Main {
    /**
     * args is ignored here, unlike the real client, which reads its command-line options.
     */
    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        SwingUtilities.invokeLater(() -> {
            class_310 client = new class_310(GameWindow.WIDTH / class_310.GUI_SCALE, GameWindow.HEIGHT / class_310.GUI_SCALE);
            client.method_1507(null);
            new GameWindow(client);
        });
    }
}
