package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Stand-in for the game, written from the mod's calls. */
public abstract class BlockBehaviour {

	/** A block state and its vanilla drops. */
	public abstract static class BlockStateBase {

		private final Block block;
		private final boolean requiresCorrectToolForDrops;

		protected BlockStateBase(Block block, boolean requiresCorrectToolForDrops) {
			this.block = block;
			this.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
		}

		public Block getBlock() {
			return block;
		}

		public boolean requiresCorrectToolForDrops() {
			return requiresCorrectToolForDrops;
		}

		/** Vanilla loot: the block's own item, when no tool is needed or the TOOL parameter is a correct one. */
		public List<ItemStack> getDrops(LootParams.Builder params) {
			if (requiresCorrectToolForDrops
				&& !(params.getOptionalParameter(LootContextParams.TOOL) instanceof ItemStack tool
					&& tool.isCorrectToolForDrops((BlockState) this))) {
				return List.of();
			}
			return List.of(new ItemStack(block.asItem(), 1));
		}
	}
}
