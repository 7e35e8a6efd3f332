package net.fabricmc.api;

/** Stand-in for the Fabric loader, written from the mod's calls: a mod's "main" entrypoint. */
public interface ModInitializer {

	void onInitialize();
}
