package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for Brigadier, written from the mod's calls: collects completions of a partial word. */
public final class SuggestionsBuilder {

	private final String remaining;
	private final List<String> suggestions = new ArrayList<>();

	public SuggestionsBuilder(String remaining) {
		this.remaining = remaining.toLowerCase(Locale.ROOT);
	}

	/** Keeps {@code text} when it starts with what has been typed. */
	public SuggestionsBuilder suggest(String text) {
		if (text.toLowerCase(Locale.ROOT).startsWith(remaining)) {
			suggestions.add(text);
		}
		return this;
	}

	public List<String> build() {
		return suggestions;
	}
}
