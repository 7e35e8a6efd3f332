package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier, written from the mod's calls: a line that cannot run, and why. */
public class CommandSyntaxException extends Exception {

	public CommandSyntaxException(String message) {
		super(message);
	}
}
