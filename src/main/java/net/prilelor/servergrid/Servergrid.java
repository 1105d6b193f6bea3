/*
 * Main Fabric entry point; onInitialize has an empty body, so nothing is registered at startup.
 */
package net.prilelor.servergrid;

import net.fabricmc.api.ModInitializer;

public class Servergrid implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
