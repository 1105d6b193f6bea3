package com.terraformersmc.modmenu.api;

/**
 * Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint of a mod.
 */
public interface ModMenuApi {
    /**
     * Abstract here; in Mod Menu it is a default method.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
