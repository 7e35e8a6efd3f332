package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Stand-in for the game, written from the mod's calls: an id within a named registry. */
public record ResourceKey<T>(Identifier registry, Identifier location) {

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier location) {
		return new ResourceKey<>(registryKey.location(), location);
	}
}
