package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

/** Stand-in for Brigadier, written from the mod's calls: an argument's completions. */
@FunctionalInterface
public interface SuggestionProvider<S> {

	List<String> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
