package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for the Fabric loader, written from the mod's calls. */
public final class FabricLoader {

	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() { }

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** config/ under the directory that the game runs in. */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}
}
