package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier, written from the mod's calls: parses one argument's text. */
public interface ArgumentType<T> {

	T parse(String text) throws CommandSyntaxException;

	/** Whether the argument takes the rest of the line rather than one word. */
	default boolean isGreedy() {
		return false;
	}
}
