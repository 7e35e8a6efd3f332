package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for the Fabric API, written from the mod's calls: listeners, called in turn by the invoker. */
public final class Event<T> {

	private final List<T> listeners = new ArrayList<>();
	private final T invoker;

	/** {@code invokerFactory} makes one listener that calls each of the registered ones. */
	public Event(Function<List<T>, T> invokerFactory) {
		this.invoker = invokerFactory.apply(listeners);
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	public T invoker() {
		return invoker;
	}
}
