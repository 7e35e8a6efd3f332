package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** Stand-in for the game, written from the mod's calls. */
public class BlockState extends BlockBehaviour.BlockStateBase {

	public BlockState(Block block, boolean requiresCorrectToolForDrops) {
		super(block, requiresCorrectToolForDrops);
	}
}
