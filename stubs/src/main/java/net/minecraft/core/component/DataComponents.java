package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

/** Stand-in for the game, written from the mod's calls. */
public final class DataComponents {

	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");

	private DataComponents() { }
}
