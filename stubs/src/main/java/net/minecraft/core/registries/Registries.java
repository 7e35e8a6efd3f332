package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** Stand-in for the game, written from the mod's calls: the keys of per-server registries. */
public final class Registries {

	public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>(
		Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace("enchantment"));

	private Registries() { }
}
