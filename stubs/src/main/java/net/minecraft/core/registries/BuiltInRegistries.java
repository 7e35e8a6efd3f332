package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Stand-in for the game, written from the mod's calls: a small part of its blocks, items and
 * mobs, enough for a whole drop table. Every block has an item of the same id.
 */
public final class BuiltInRegistries {

	/** Blocks that drop only when mined with a pickaxe. */
	private static final String TOOL_BLOCKS = "stone cobblestone deepslate granite andesite netherrack basalt bricks"
		+ " copper_block obsidian furnace bedrock coal_ore iron_ore gold_ore diamond_ore emerald_ore redstone_ore"
		+ " lapis_ore copper_ore ancient_debris";

	private static final String PLAIN_BLOCKS = "dirt sand gravel clay oak_log soul_sand white_wool red_wool blue_wool"
		+ " glass bookshelf hay_block pumpkin melon sponge barrel prismarine crafting_table oak_planks shulker_box";

	private static final String ITEMS = "bread iron_ingot flint_and_steel arrow diamond blaze_rod ender_pearl"
		+ " netherite_sword mace diamond_pickaxe bow trident netherite_chestplate diamond_boots elytra debug_stick"
		+ " rotten_flesh bone";

	public static final Registry<Block> BLOCK = new Registry<>("air", new Block(false));
	public static final Registry<Item> ITEM = new Registry<>("air", new Item(64));
	/**
	 * With no default, an unknown entity id gives null here, while the game's entity type registry
	 * falls back to pig.
	 */
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(null, null);

	static {
		for (String id : TOOL_BLOCKS.split(" ")) {
			BLOCK.register(id, new Block(true));
		}
		for (String id : PLAIN_BLOCKS.split(" ")) {
			BLOCK.register(id, new Block(false));
		}
		// Every block but air gets an item of the same id here, unlike the game, where some blocks
		// have no item.
		for (var id : BLOCK.keySet()) {
			if (!id.getPath().equals("air")) {
				ITEM.register(id.getPath(), new Item(64));
			}
		}
		for (String id : ITEMS.split(" ")) {
			ITEM.register(id, new Item(id.equals("ender_pearl") ? 16
				: id.matches(".*_(sword|pickaxe|chestplate|boots)|mace|bow|trident|elytra|flint_and_steel") ? 1 : 64));
		}
		ENTITY_TYPE.register("player", new EntityType<>(Player::new, null));
		ENTITY_TYPE.register("zombie", new EntityType<>(LivingEntity::new, "rotten_flesh"));
		ENTITY_TYPE.register("skeleton", new EntityType<>(LivingEntity::new, "bone"));
		ENTITY_TYPE.register("cow", new EntityType<>(LivingEntity::new, null));
	}

	private BuiltInRegistries() { }
}
