package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;

/** Stand-in for the Fabric API, written from the mod's calls: fired each time a command tree is built. */
public interface CommandRegistrationCallback {

	Event<CommandRegistrationCallback> EVENT = new Event<>(
		listeners -> (dispatcher, registryAccess, environment) -> listeners.forEach(
			listener -> listener.register(dispatcher, registryAccess, environment)));

	void register(CommandDispatcher<CommandSourceStack> dispatcher, RegistryAccess registryAccess,
		Commands.CommandSelection environment);
}
