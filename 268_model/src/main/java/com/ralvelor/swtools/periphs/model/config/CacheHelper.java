package com.ralvelor.swtools.periphs.model.config;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Helper class caching values of the settings 
 *
 */
public class CacheHelper {
	/**
	 * Marks a cached null, because Map.get returns null both for a missing key and for a stored
	 * null.
	 */
	public static final Object VALUE_NULL = new Object(); // used to cache null value

	/**
	 * Get Value of the setting with caching<br>
	 * 
	 * @param <T>               type of value
	 * @param cacheable         cacheable object
	 * @param key               caching key
	 * @param valueSupplier     supplier computing the value when not cached
	 * @return calculated T value
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValueCaching(ICacheable cacheable, String key, Supplier<T> valueSupplier) {
		Map<String, Object> cache = cacheable.getCache();
		Object cachedValue = cache.get(key);
		// A hit returns without calling the supplier; the sentinel is turned back into null.
		if (cachedValue != null) {
			return cachedValue == VALUE_NULL ? null : (T) cachedValue;
		}
		
		// Runs only on a miss; a null result is stored as VALUE_NULL so it is not recomputed next
		// time.
		T result = valueSupplier.get();
		Object valueToSave = result == null ? VALUE_NULL : result;
		cache.put(key, valueToSave);
		return result;
	}
}
