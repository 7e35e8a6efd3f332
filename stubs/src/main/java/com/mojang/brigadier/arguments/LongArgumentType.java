package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier, written from the mod's calls: a whole number. */
public final class LongArgumentType implements ArgumentType<Long> {

	public static LongArgumentType longArg() {
		return new LongArgumentType();
	}

	public static long getLong(CommandContext<?> context, String name) {
		return context.getArgument(name, Long.class);
	}

	@Override
	public Long parse(String text) throws CommandSyntaxException {
		try {
			// Long.parseLong accepts a leading plus sign, which Brigadier's reader rejects.
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid long '" + text + "'");
		}
	}
}
