package net.minecraft;

/** Stand-in for the game, written from the mod's calls: text colours, which plain text ignores. */
public enum ChatFormatting {
	GOLD, GRAY, WHITE, GREEN, RED, ITALIC
}
