/*
 * Gives Mod Menu its config screen factory: the ServerGridConfigScreen constructor, which receives
 * the current screen as the parent to return to.
 */
package net.prilelor.servergrid.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.prilelor.servergrid.client.config.ServerGridConfigScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ServerGridConfigScreen::new;
    }
}
