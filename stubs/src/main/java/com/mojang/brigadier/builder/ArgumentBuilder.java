package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Brigadier, written from the mod's calls: builds a literal node, or an
 * argument node when it has a type.
 */
public final class ArgumentBuilder<S> {

	private final String name;
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;
	private CommandNode<S> redirect;
	private SuggestionProvider<S> suggestions;

	public ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	/**
	 * Brigadier throws IllegalStateException when a redirected builder has children. This builder
	 * accepts both.
	 */
	public ArgumentBuilder<S> redirect(CommandNode<S> target) {
		this.redirect = target;
		return this;
	}

	public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
		this.suggestions = provider;
		return this;
	}

	public CommandNode<S> build() {
		CommandNode<S> node = new CommandNode<>(name, type, requirement, command, redirect, suggestions);
		for (ArgumentBuilder<S> child : children) {
			node.addChild(child.build());
		}
		return node;
	}
}
