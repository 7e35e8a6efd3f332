package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;

/** Stand-in for the game, written from the mod's calls: who runs a command, and where replies go. */
public class CommandSourceStack {

	private final PermissionSet permissions;
	private final Consumer<String> output;

	public CommandSourceStack(PermissionSet permissions, Consumer<String> output) {
		this.permissions = permissions;
		this.output = output;
	}

	public PermissionSet permissions() {
		return permissions;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		output.accept(message.get().getString());
	}

	public void sendFailure(Component message) {
		output.accept(message.getString());
	}
}
