package net.minecraft.server.permissions;

/** Stand-in for the game, written from the mod's calls: what a command source may do. */
public record PermissionSet(int level) {

	public boolean hasPermission(int permission) {
		return level >= permission;
	}
}
