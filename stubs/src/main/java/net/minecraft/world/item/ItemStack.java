package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game, written from the mod's calls: some of one item, with its data and enchantments. */
public final class ItemStack implements ItemInstance {

	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getMaxStackSize() {
		return item.getMaxStackSize();
	}

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	public void enchant(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public <T> void set(DataComponentType<T> type, T value) {
		components.put(type, value);
	}

	/** Only a pickaxe is a tool here, and it mines every block that needs one. */
	public boolean isCorrectToolForDrops(BlockState state) {
		// The block state goes unused, so a pickaxe counts even for dirt, where the game's check
		// looks at the block's tags.
		return item.toString().endsWith("_pickaxe");
	}

	/** For example {@code 1 minecraft:mace "Skullcrusher" [density 5, breach 4]}. */
	@Override
	public String toString() {
		// The game prints only the count and item; the custom name and enchantments are extra
		// here.
		StringBuilder text = new StringBuilder().append(count).append(' ').append(item);
		Object name = components.get(DataComponents.CUSTOM_NAME);
		if (name != null) {
			text.append(" \"").append(name).append('"');
		}
		if (!enchantments.isEmpty()) {
			text.append(' ').append(enchantments.entrySet().stream().map(e -> e.getKey().name() + " " + e.getValue()).toList());
		}
		return text.toString();
	}
}
