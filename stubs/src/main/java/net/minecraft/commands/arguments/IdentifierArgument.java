package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.Identifier;

/** Stand-in for the game, written from the mod's calls: an identifier argument. */
public final class IdentifierArgument implements ArgumentType<Identifier> {

	public static IdentifierArgument id() {
		return new IdentifierArgument();
	}

	public static Identifier getId(CommandContext<?> context, String name) {
		return context.getArgument(name, Identifier.class);
	}

	/**
	 * Takes the whole argument text as one string, unlike Brigadier, whose parse reads from a
	 * StringReader.
	 */
	@Override
	public Identifier parse(String text) throws CommandSyntaxException {
		try {
			return Identifier.parse(text);
		} catch (IllegalArgumentException e) {
			throw new CommandSyntaxException(e.getMessage());
		}
	}
}
