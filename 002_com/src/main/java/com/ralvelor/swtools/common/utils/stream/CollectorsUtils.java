package com.ralvelor.swtools.common.utils.stream;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Utility api to manage {@link Collector}.
 * 
 *
 */
public class CollectorsUtils {
	
	/**
	 * Returns a {@link Collector} that accumulates the input elements into a new Set.
	 * 
	 * @return A {@link Collector} which collects all the input elements into a {@link Set}
	 */
	public static <T> @NonNull Collector<T,?,@NonNull Set<T>> toSet() {
		// Plain delegation; only the null annotations differ from Collectors.toSet. No guarantee
		// is given on the Set type, mutability or order.
		return Collectors.toSet();
	}

	/**
	 * Returns a {@link Collector} that accumulates the input elements into a new List.
	 * 
	 * @return A {@link Collector} which collects all the input elements into a {@link List}, in encounter order
	 */
	public static <T> @NonNull Collector<T,?,@NonNull List<T>> toList() {
		// Same delegation for lists; encounter order is kept.
		return Collectors.toList();
	}

	/**
	 * Delegates to Collectors.joining. An empty stream yields "", and a single element is returned
	 * unchanged, without the delimiter.
	 */
	public static @NonNull Collector<@NonNull CharSequence,?,@NonNull String> joining(final @NonNull CharSequence delimiter) {
		return Collectors.joining(delimiter);
	}

	/**
	 * Returns a {@code Collector} that accumulates elements into a {@code Map}
	 * whose keys and values are the result of applying the provided mapping
	 * functions to the input elements.
	 * <p>
	 * If the mapped keys contains duplicates (according to
	 * {@link Object#equals(Object)}), an {@code IllegalStateException} is thrown
	 * when the collection operation is performed. If the mapped keys may have
	 * duplicates, use {@link #toMap(Function, Function, BinaryOperator)} instead.
	 *
	 * @param <T> the type of the input elements
	 * @param <U> the output type of the key mapping function
	 * @param <V> the output type of the value mapping function
	 * @param keyMapper a mapping function to produce keys
	 * @param valueMapper a mapping function to produce values
	 * @return a {@code Collector} which collects elements into a {@code Map}
	 *         whose keys are the result of applying a key mapping function to the
	 *         input elements, and whose values are the result of applying a value
	 *         mapping function to the input elements
	 * @see #toMap(Function, Function, BinaryOperator) 
	 */
	public static <T, U, V> @NonNull Collector<T, ?, @NonNull Map<U, V>> toMap(
	        final Function<? super T, ? extends U> keyMapper,
	        final Function<? super T, ? extends V> valueMapper) {
		// Throws IllegalStateException on duplicate keys and NullPointerException if valueMapper
		// returns null. Both are raised when the stream is collected, not here.
		return Collectors.toMap(keyMapper, valueMapper);
	}
	
	
	/**
	 * Returns a {@code Collector} that accumulates elements into a {@code Map}
	 * whose keys and values are the result of applying the provided mapping
	 * functions to the input elements.
	 * <p>If the mapped
	 * keys contains duplicates (according to {@link Object#equals(Object)}),
	 * the value mapping function is applied to each equal element, and the
	 * results are merged using the provided merging function.
	 *
	 * @param <T> the type of the input elements
	 * @param <U> the output type of the key mapping function
	 * @param <V> the output type of the value mapping function
	 * @param keyMapper a mapping function to produce keys
	 * @param valueMapper a mapping function to produce values
	 * @param mergeFunction a merge function, used to resolve collisions between
	 *                      values associated with the same key, as supplied
	 *                      to {@link Map#merge(Object, Object, java.util.function.BiFunction)}
	 * @return a {@code Collector} which collects elements into a {@code Map}
	 *         whose keys are the result of applying a key mapping function to
	 *         the input elements, and whose values are the result of applying
	 *         a value mapping function to all input elements equal to the key
	 *         and combining them using the merge function
	 *         
	 * @see #toMap(Function, Function)
	 */
	public static <T, U, V> @NonNull Collector<T, ?, @NonNull Map<U, V>> toMap(Function<? super T, ? extends U> keyMapper,
	        final Function<? super T, ? extends V> valueMapper, final @NonNull BinaryOperator<V> mergeFunction) {
		// mergeFunction(old, new) is called for each repeated key. For example, Integer::sum over
		// keys a, a, b with values 1, 2, 3 gives {a=3, b=3}. Null values still throw
		// NullPointerException.
		return Collectors.toMap(keyMapper, valueMapper, mergeFunction);
	}
	
}
