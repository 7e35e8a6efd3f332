package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

/** Stand-in for the game, written from the mod's calls: a server over one world folder. */
public class MinecraftServer {

	private final Path worldDir;
	/**
	 * Only one level exists here, unlike the game's server, which also has the Nether and the End.
	 */
	private final ServerLevel overworld;
	private final Commands commands;

	public MinecraftServer(Path worldDir, long seed) {
		this.worldDir = worldDir.toAbsolutePath();
		this.overworld = new ServerLevel(seed, new RegistryAccess());
		this.commands = new Commands(overworld.registryAccess());
	}

	public Path getWorldPath(LevelResource resource) {
		return worldDir.resolve(resource.id()).normalize();
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Commands getCommands() {
		return commands;
	}

	/** Creates the world folder and fires SERVER_STARTED. */
	public void start() throws IOException {
		Files.createDirectories(worldDir);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}
}
