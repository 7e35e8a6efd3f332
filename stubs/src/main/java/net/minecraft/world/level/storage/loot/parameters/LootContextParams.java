package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemInstance;

/** Stand-in for the game, written from the mod's calls. */
public final class LootContextParams {

	public static final ContextKey<ItemInstance> TOOL = new ContextKey<>("tool");

	private LootContextParams() { }
}
