package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game, written from the mod's calls: a mob that can die and drop items. */
public class LivingEntity {

	private final EntityType<?> type;

	public LivingEntity(EntityType<?> type) {
		this.type = type;
	}

	public EntityType<?> getType() {
		return type;
	}

	/** Vanilla death loot: one of the type's drop, if it has one. */
	public void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		if (type.loot() != null) {
			spawnAtLocation(level, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(type.loot())), 1));
		}
	}

	public void spawnAtLocation(ServerLevel level, ItemStack stack) {
		level.droppedItems().add(stack);
	}
}
