package net.minecraft.world.level.storage;

/** Stand-in for the game, written from the mod's calls: a place inside the world folder. */
public record LevelResource(String id) {

	public static final LevelResource ROOT = new LevelResource(".");
}
