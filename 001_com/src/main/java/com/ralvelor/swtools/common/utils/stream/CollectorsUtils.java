package com.ralvelor.swtools.common.utils.stream;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Util class to abstract Collectors
 * 
 */
public class CollectorsUtils {

	/**
	 * Collect elements into a set.
	 * 
	 * @return collector
	 */
	public static <T> Collector<T, ?, @NonNull Set<T>> toSet() {
		return Collectors.toSet();
	}

	/**
	 * Collect elements into a list.
	 * 
	 * @return collector
	 */
	public static <T> Collector<T, ?, @NonNull List<T>> toList() {
		return Collectors.toList();
	}

	/**
	 * Joins elements in encounter order with the delimiter between them; an empty stream gives an
	 * empty string.
	 */
	public static Collector<@NonNull CharSequence, ?, @NonNull String> joining(@NonNull CharSequence delimiter) {
		return Collectors.joining(delimiter);
	}

	/**
	 * Collect to a map an identifier and a value
	 *
	 * @param keyMapper   identifier mapper method
	 * @param valueMapper value mapper method
	 * @param <T>         type of element
	 * @param <U>         identifier type
	 * @param <V>         value type
	 *
	 * @return collector
	 */
	public static <T, U, V> Collector<T, ?, @NonNull Map<U, V>> toMap(
			Function<? super T, ? extends U> keyMapper,
			Function<? super T, ? extends V> valueMapper) {
		// Two elements mapping to the same key make the collection throw IllegalStateException,
		// and a null value throws NullPointerException.
		return Collectors.toMap(keyMapper, valueMapper);
	}
}
