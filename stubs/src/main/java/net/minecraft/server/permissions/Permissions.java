package net.minecraft.server.permissions;

/** Stand-in for the game, written from the mod's calls: permission levels. */
public final class Permissions {

	public static final int COMMANDS_GAMEMASTER = 2;

	private Permissions() { }
}
