package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** Stand-in for the game, written from the mod's calls: a server's own registries, here its enchantments. */
public class RegistryAccess {

	private static final String ENCHANTMENTS = "sharpness looting fire_aspect unbreaking density breach efficiency"
		+ " fortune mending power flame infinity loyalty channeling protection feather_falling depth_strider";

	private final Registry<Enchantment> enchantments = new Registry<>(null, null);

	public RegistryAccess() {
		for (String name : ENCHANTMENTS.split(" ")) {
			enchantments.register(name, new Enchantment(name));
		}
	}

	/**
	 * Only the enchantment registry exists here and any other key throws, where the game's server
	 * holds many registries.
	 */
	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
		if (!key.equals(Registries.ENCHANTMENT)) {
			throw new IllegalStateException("Missing registry " + key.location());
		}
		return (Registry<T>) enchantments;
	}
}
