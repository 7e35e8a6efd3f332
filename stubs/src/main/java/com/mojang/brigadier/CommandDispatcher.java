package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Brigadier, written from the mod's calls: a small dispatcher that
 * registers command trees, runs typed lines against a source and completes them.
 */
public class CommandDispatcher<S> {

	private final CommandNode<S> root = new CommandNode<>(null, null, source -> true, null, null, null);

	public CommandNode<S> register(ArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public CommandNode<S> getRoot() {
		return root;
	}

	/** Runs {@code input} as {@code source} and returns the command's result. */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		CommandNode<S> node = walk(input, context);
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.getCommand().run(context);
	}

	/** The completions of the last word of {@code input}, among what {@code source} may use. */
	public List<String> getCompletionSuggestions(String input, S source) {
		int start = input.lastIndexOf(' ') + 1;
		CommandContext<S> context = new CommandContext<>(source);
		List<String> suggestions = new ArrayList<>();
		try {
			CommandNode<S> node = walk(input.substring(0, Math.max(0, start - 1)), context);
			for (CommandNode<S> child : node.target().getChildren()) {
				if (child.canUse(source)) {
					suggestions.addAll(child.listSuggestions(context, new SuggestionsBuilder(input.substring(start))));
				}
			}
		} catch (CommandSyntaxException e) {
			// Nothing completes after words that do not parse.
		}
		return suggestions;
	}

	/** Matches the words of {@code input} down the tree, following redirects; returns the last node. */
	private CommandNode<S> walk(String input, CommandContext<S> context) throws CommandSyntaxException {
		CommandNode<S> node = root;
		String rest = input;
		while (!rest.isEmpty()) {
			CommandNode<S> parent = node.target();
			CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command: " + input);
			String word = rest.split(" ", 2)[0];
			String token = word;
			node = null;
			for (CommandNode<S> child : parent.getChildren()) {
				token = child.isGreedy() ? rest : word;
				if (!child.canUse(context.getSource())) {
					continue;
				}
				try {
					child.parse(token, context);
					node = child;
					break;
				} catch (CommandSyntaxException e) {
					error = e;
				}
			}
			if (node == null) {
				throw error;
			}
			rest = rest.substring(Math.min(rest.length(), token.length() + 1));
		}
		return node;
	}
}
