package net.minecraft.world.item.enchantment;

/** Stand-in for the game, written from the mod's calls: an enchantment, known by its name. */
public record Enchantment(String name) { }
