package net.minecraft.util.context;

/** Stand-in for the game, written from the mod's calls: the name of a loot parameter. */
public record ContextKey<T>(String name) { }
