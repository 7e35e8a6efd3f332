package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Stand-in for the game, written from the mod's calls: values by id, in the order they were
 * registered; an unknown id gives the default value.
 */
public class Registry<T> implements Iterable<T> {

	private final Map<Identifier, T> values = new LinkedHashMap<>();
	private final Map<T, Identifier> keys = new HashMap<>();
	private final T defaultValue;

	/** Registers {@code defaultValue} under {@code defaultId} unless it is null. */
	public Registry(String defaultId, T defaultValue) {
		this.defaultValue = defaultValue;
		if (defaultValue != null) {
			register(defaultId, defaultValue);
		}
	}

	public <V extends T> V register(String path, V value) {
		Identifier id = Identifier.withDefaultNamespace(path);
		values.put(id, value);
		keys.put(value, id);
		return value;
	}

	public Identifier getKey(T value) {
		return keys.get(value);
	}

	public T getValue(Identifier id) {
		return values.getOrDefault(id, defaultValue);
	}

	public Optional<T> get(ResourceKey<T> key) {
		return Optional.ofNullable(values.get(key.location()));
	}

	public Set<Identifier> keySet() {
		return values.keySet();
	}

	@Override
	public Iterator<T> iterator() {
		return values.values().iterator();
	}
}
