package com.ralvelor.swtools.common.utils.stream;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

/**
 * Utility api to manage {@link Stream}.
 * 
 *
 */
public class StreamsUtils {
	
	@Deprecated
	public static <T> @NonNull Stream<T> streamOf(T _t) {
		// Stream.of with a null argument gives a one-element stream containing null, not an empty
		// stream.
		return Stream.of(_t);
	}
	
	/**
     * Null-safe stream output.
     * 
     * @param _col collection to <b><code>stream()</code></b>
     * @return if null the {@link Stream#empty() <b><code>Stream.empty()</code></b>}, else the
     *         {@link Collection#stream() <b><code>_col.stream()</code></b>}
     */
    public static <T> @NonNull Stream<T> safeStream(@Nullable Collection<T> _col) {
        // A non-null collection's stream goes through the stream overload, which returns it
        // unchanged.
        return _col == null ? Stream.empty() : safeStream(_col.stream());
    }

    /**
     * Null-safe stream output.
     * <p>
     * Returns an {@link Stream#empty() <b><code>Stream.empty()</code></b>} if the specified stream is <code>null</code>.
     * 
     * @param _stream The stream to test
     * @return if null the {@link Stream#empty() <b><code>Stream.empty()</code></b>}, else the _stream
     */
    public static <T> @NonNull Stream<T> safeStream(@Nullable Stream<T> _stream) {
        // A non-null stream is returned as is and keeps its state, so an already consumed stream
        // still fails on use.
        return _stream == null ? Stream.empty() : _stream;
    }

	@Deprecated
	public static <T> @NonNull Stream<T> emptyStream() {
		return Stream.empty();
	}

	public static <T> @NonNull Stream<@NonNull T> filterNull(@NonNull Stream<T> _str) {
		// Lazy: nothing is filtered until a terminal operation runs, and the input stream must not
		// be used again.
		return _str.filter(Objects::nonNull);
	}

	/**
	 * Get the value of an object attribute or <code>null</code> if the object is
	 * <code>null</code> or the attribute is null.
	 * 
	 * @param _obj The object to retrieve the attribute from
	 * @param _getter Method to get the attribute
	 * @return the value
	 */
	public static <T, U> @Nullable U getOrNull(T _obj, Function<@NonNull T, U> _getter) {
		if (_obj == null) {
			return null;
		}
		// The getter may itself return null, so a null result does not mean _obj was null.
		return _getter.apply(_obj);
	}

	/**
	 * Get the value of an object attribute or {@code false} if the object is
	 * <code>null</code>.
	 * 
	 * @param _obj The object to retrieve the attribute from
	 * @param _getter Method to get the attribute
	 * @return the value
	 */
	public static <T> boolean getOrFalse(T _obj, Predicate<@NonNull T> _getter) {
		if (_obj == null) {
			return false;
		}
		// Short-circuits, so the predicate is never called with null.
		return _getter.test(_obj);
	}
	
	/**
	 * Get the value of an object attribute or {@code 0} if the object is
	 * <code>null</code>.
	 * 
	 * @param _obj The object to retrieve the attribute from
	 * @param _getter Method to get the attribute
	 * @return the value
	 */
	public static <T> int getOrZero(T _obj, ToIntFunction<@NonNull T> _getter) {
		if (_obj == null) {
			return 0;
		}
		// 0 is also a possible getter result, so it does not show that the object was null.
		return _getter.applyAsInt(_obj);
	}
	
	/**
	 * Execute a consumer only if the object is not <code>null</code>.
	 * 
	 * @param _obj The object to test
	 * @param _consumer The consumer to apply if the object is not <code>null</code>
	 */
	public static <T> void doIfNotNull(T _obj, Consumer<@NonNull T> _consumer) {
		if (_obj != null) {
			_consumer.accept(_obj);
		}
	}
	
}
