package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game, written from the mod's calls: a mob that can die and drop items. */
public class LivingEntity {

	private final EntityType<?> type;
	private ItemStack held = ItemStack.EMPTY;

	public LivingEntity(EntityType<?> type) {
		this.type = type;
	}

	public EntityType<?> getType() {
		return type;
	}

	public void setItemInHand(ItemStack stack) {
		held = stack;
	}

	/** Everything a death drops: the loot table's drop, when the level's mob loot rule allows it, then the held item. */
	public void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		if (level.mobLoot()) {
			dropFromLootTable(level, source, true);
		}
		if (!held.isEmpty()) {
			spawnAtLocation(level, held);
		}
	}

	/** Vanilla loot table: one of the type's drop, if it has one. */
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill) {
		if (type.loot() != null) {
			spawnAtLocation(level, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(type.loot())), 1));
		}
	}

	public void spawnAtLocation(ServerLevel level, ItemStack stack) {
		level.droppedItems().add(stack);
	}
}
