package dev.garrira.randomdrops;

import dev.garrira.randomdrops.config.DropsConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.server.dedicated.DedicatedServer;

/** Starts stand-in servers over new worlds, with the mod loaded as the host loads it. */
public final class TestServers {

	private TestServers() {}

	/** Puts the config back to its defaults and starts a server over a new world of that name. */
	public static DedicatedServer start(String world, long seed) throws Exception {
		ModLoader.loadMods();
		Files.deleteIfExists(DropsConfigManager.path());
		DropsConfigManager.load();
		Files.deleteIfExists(Path.of(world, "randomdrops.json"));
		DedicatedServer server = new DedicatedServer(Path.of(world), seed);
		server.start();
		return server;
	}
}
