package net.minecraft.world.entity;

import java.util.function.Function;

/** Stand-in for the game, written from the mod's calls: a kind of mob, with its vanilla death drop. */
public final class EntityType<T extends LivingEntity> {

	private final Function<EntityType<T>, T> factory;
	private final String loot;

	/** {@code loot} is the item id the mob drops when it dies, or null for none. */
	public EntityType(Function<EntityType<T>, T> factory, String loot) {
		this.factory = factory;
		this.loot = loot;
	}

	public T create() {
		return factory.apply(this);
	}

	public String loot() {
		return loot;
	}
}
