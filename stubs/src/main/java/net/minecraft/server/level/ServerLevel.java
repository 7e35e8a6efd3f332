package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game, written from the mod's calls: a level, with what has fallen in it. */
public class ServerLevel {

	private final long seed;
	private final RegistryAccess registryAccess;
	private final List<ItemStack> droppedItems = new ArrayList<>();
	private boolean mobLoot = true;

	public ServerLevel(long seed, RegistryAccess registryAccess) {
		this.seed = seed;
		this.registryAccess = registryAccess;
	}

	public long getSeed() {
		return seed;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	/** The mob loot game rule: whether dead mobs drop their loot. */
	public boolean mobLoot() {
		return mobLoot;
	}

	public void setMobLoot(boolean mobLoot) {
		this.mobLoot = mobLoot;
	}

	/** Stacks dropped in this level, oldest first. */
	public List<ItemStack> droppedItems() {
		return droppedItems;
	}
}
