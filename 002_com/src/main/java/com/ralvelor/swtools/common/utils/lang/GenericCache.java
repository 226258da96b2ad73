package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cache of immutable objects, so that equal objects created many times share one instance (like
 * {@link String#intern()} for any class with equals and hashCode). The cache holds its objects weakly: an object
 * that nothing else uses any more can be collected. Callers should still compare the objects with equals.
 *
 * @param <T> type of the cached objects
 */
public class GenericCache<T> {

	/** Each cached object maps to a weak reference to itself. */
	private final @NonNull Map<T, WeakReference<T>> cache = new WeakHashMap<>();

	/**
	 * Returns the cached object equal to the given one; the given object is cached when no equal one is.
	 * @param object object to cache, may be null
	 * @return the cached instance equal to object, or null when object is null
	 */
	public @Nullable T cache(@Nullable T object) {
		if (object == null) {
			return null;
		}
		return nonNullCache(object);
	}

	/**
	 * Returns the cached object equal to the given one; the given object is cached when no equal one is.
	 * @param object object to cache
	 * @return the cached instance equal to object
	 */
	public @NonNull T nonNullCache(@NonNull T object) {
		synchronized (cache) {
			WeakReference<T> ref = cache.get(object);
			T cached = (ref != null) ? ref.get() : null;
			if (cached != null) {
				return cached;
			}
			cache.put(object, new WeakReference<>(object));
			return object;
		}
	}
}
