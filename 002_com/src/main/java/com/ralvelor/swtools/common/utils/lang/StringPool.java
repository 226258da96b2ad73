package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pool of strings, so that equal texts loaded many times (ids, names, descriptions of the processor data) share
 * one instance. The pool holds its strings weakly: a string that nothing else uses any more can be collected.
 * The static methods use one shared pool; an instance can also be used as a separate pool.
 */
public class StringPool {

	/** The pool shared by the static methods. */
	private static final @NonNull StringPool SHARED = new StringPool();

	/** Each pooled string maps to a weak reference to itself. */
	private final @NonNull Map<String, WeakReference<String>> pool = new WeakHashMap<>();

	/**
	 * Returns the pooled instance equal to the given string; the string itself is pooled when no equal one is.
	 * @param value string to pool
	 * @return the pooled instance, equal to value
	 */
	public @NonNull String internInstance(@NonNull String value) {
		synchronized (pool) {
			WeakReference<String> ref = pool.get(value);
			String pooled = (ref != null) ? ref.get() : null;
			if (pooled != null) {
				return pooled;
			}
			pool.put(value, new WeakReference<>(value));
			return value;
		}
	}

	/**
	 * Returns the instance of the shared pool equal to the given string.
	 * @param value string to pool
	 * @return the pooled instance, equal to value
	 */
	public static @NonNull String intern(@NonNull String value) {
		return SHARED.internInstance(value);
	}

	/**
	 * Same as {@link #intern(String)}, but null stays null.
	 * @param value string to pool or null
	 * @return the pooled instance, or null when value is null
	 */
	public static @Nullable String internOrNull(@Nullable String value) {
		return (value == null) ? null : intern(value);
	}

	/**
	 * Replaces each string of the list in place by its pooled instance; null elements stay null. The list object
	 * itself is kept.
	 * @param list list to convert, may be null
	 */
	public static void convertListToInterns(@Nullable List<String> list) {
		if (list == null) {
			return;
		}
		for (ListIterator<String> it = list.listIterator(); it.hasNext();) {
			String value = it.next();
			if (value != null) {
				it.set(intern(value));
			}
		}
	}
}
