package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for the game, written from the mod's calls. */
public class Player extends LivingEntity {

	public Player(EntityType<?> type) {
		super(type);
	}
}
