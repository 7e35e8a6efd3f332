package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for the game, written from the mod's calls: chat text, kept plain. */
public final class Component {

	private final StringBuilder text;

	private Component(String text) {
		this.text = new StringBuilder(text);
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component withStyle(ChatFormatting... formats) {
		return this;
	}

	public Component append(Component sibling) {
		text.append(sibling.text);
		return this;
	}

	public String getString() {
		return text.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
