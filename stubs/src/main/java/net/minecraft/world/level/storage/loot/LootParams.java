package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

/** Stand-in for the game, written from the mod's calls. */
public class LootParams {

	/** What a loot roll knows: the level and parameters such as the tool. */
	public static class Builder {

		private final ServerLevel level;
		private final Map<ContextKey<?>, Object> parameters = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public <T> Builder withParameter(ContextKey<T> key, T value) {
			parameters.put(key, value);
			return this;
		}

		/** Null when the parameter was not given. */
		@SuppressWarnings("unchecked")
		public <T> T getOptionalParameter(ContextKey<T> key) {
			return (T) parameters.get(key);
		}

		public ServerLevel getLevel() {
			return level;
		}
	}
}
