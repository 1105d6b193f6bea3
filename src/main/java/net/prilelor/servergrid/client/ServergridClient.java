/*
 * Fabric client entry point; onInitializeClient has an empty body and registers no client hooks.
 */
package net.prilelor.servergrid.client;

import net.fabricmc.api.ClientModInitializer;

public class ServergridClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
