/*
 * Wires the mod into the server at startup: the config file is read once when the mod initializes,
 * drop handling is started once the server is up and stopped as it shuts down, and the command
 * tree is registered through Fabric's command callback.
 */
package dev.garrira.randomdrops;

import dev.garrira.randomdrops.command.RandomDropsCommand;
import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropsManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point: loads the config, hooks the server lifecycle into
 * {@link DropsManager} and registers the commands.
 */
public class RandomDrops implements ModInitializer {

	public static final String MOD_ID = "randomdrops";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		DropsConfigManager.load();

		ServerLifecycleEvents.SERVER_STARTED.register(DropsManager::onServerStarted);
		// The lambda discards the server argument because onServerStopping takes none, unlike the
		// method reference used for SERVER_STARTED.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> DropsManager.onServerStopping());

		CommandRegistrationCallback.EVENT.register(
			(dispatcher, registryAccess, environment) -> RandomDropsCommand.register(dispatcher));
	}
}
