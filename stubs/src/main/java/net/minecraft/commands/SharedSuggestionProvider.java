package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.stream.Stream;

/** Stand-in for the game, written from the mod's calls: completions from a list of words. */
public interface SharedSuggestionProvider {

	static List<String> suggest(Iterable<String> values, SuggestionsBuilder builder) {
		values.forEach(builder::suggest);
		return builder.build();
	}

	static List<String> suggest(Stream<String> values, SuggestionsBuilder builder) {
		return suggest(values::iterator, builder);
	}
}
