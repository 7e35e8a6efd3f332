package net.minecraft.core.component;

/** Stand-in for the game, written from the mod's calls: a kind of data an item stack carries. */
public record DataComponentType<T>(String name) { }
