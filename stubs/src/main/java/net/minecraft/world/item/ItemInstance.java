package net.minecraft.world.item;

/** Stand-in for the game, written from the mod's calls: what a loot TOOL parameter holds. */
public interface ItemInstance { }
