package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game, written from the mod's calls: a block, with one state. */
public class Block {

	private final BlockState defaultState;

	public Block(boolean requiresCorrectToolForDrops) {
		this.defaultState = new BlockState(this, requiresCorrectToolForDrops);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	/** The item of the same id, or air. */
	public Item asItem() {
		return BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
	}
}
