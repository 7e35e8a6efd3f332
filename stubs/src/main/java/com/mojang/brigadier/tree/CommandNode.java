package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier, written from the mod's calls: a literal, or an argument when it has a type. */
public final class CommandNode<S> {

	private final String name;
	private final ArgumentType<?> type;
	private final Predicate<S> requirement;
	private final Command<S> command;
	private final CommandNode<S> redirect;
	private final SuggestionProvider<S> suggestions;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
			CommandNode<S> redirect, SuggestionProvider<S> suggestions) {
		this.name = name;
		this.type = type;
		this.requirement = requirement;
		this.command = command;
		this.redirect = redirect;
		this.suggestions = suggestions;
	}

	public void addChild(CommandNode<S> child) {
		children.put(child.name, child);
	}

	/** Null when there is no child of that name. */
	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public Command<S> getCommand() {
		return command;
	}

	/** The node whose children follow this one: the redirect target, if any. */
	public CommandNode<S> target() {
		return redirect != null ? redirect : this;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public boolean isGreedy() {
		return type != null && type.isGreedy();
	}

	/** Matches the literal, or parses the argument into {@code context}. */
	public void parse(String token, CommandContext<S> context) throws CommandSyntaxException {
		if (type != null) {
			context.putArgument(name, type.parse(token));
		} else if (!name.equals(token)) {
			throw new CommandSyntaxException("Unknown or incomplete command at '" + token + "'");
		}
	}

	public List<String> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		if (type == null) {
			return builder.suggest(name).build();
		}
		return suggestions != null ? suggestions.getSuggestions(context, builder) : List.of();
	}
}
