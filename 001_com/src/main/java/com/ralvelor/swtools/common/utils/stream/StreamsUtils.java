package com.ralvelor.swtools.common.utils.stream;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

public class StreamsUtils {

	/**
	 * Build a stream with a single element.
	 * 
	 * @param <T>
	 *            type of element
	 * @param element
	 *            a single element
	 * @return stream with a single element
	 */
	@NonNull
	public static <T> Stream<T> streamOf(T element) {
		// A null element gives a one-element stream holding null, not an empty stream; pass it
		// through filterNull to drop it.
		return Stream.of(element);
	}

	/**
	 * Construct stream from collection or an empty stream if null (avoids a
	 * {@link NullPointerException}).
	 * 
	 * @param <T>
	 *            type of element
	 * @param c
	 *            collection of elements
	 * @return stream related to collection c or {@link StreamsUtils#emptyStream()} if c is null.
	 */
	@NonNull
	public static <T> Stream<T> safeStream(@Nullable Collection<T> c) {
		// A non-null collection still goes through the stream overload, so both overloads share
		// one null rule.
		return c == null ? emptyStream() : safeStream(c.stream());
	}

	/**
	 * Construct stream from a stream or an empty stream if null (avoids a
	 * {@link NullPointerException}).
	 * 
	 * @param <T>
	 *            type of element
	 * @param s
	 *            a stream
	 * @return stream s or {@link StreamsUtils#emptyStream()} if s is null.
	 */
	@NonNull
	public static <T> Stream<T> safeStream(@Nullable Stream<T> s) {
		return s == null ? emptyStream() : s;
	}

	/**
	 * Build an empty stream.
	 * @param <T> type of elements in stream
	 *
	 * @return empty stream
	 */
	@NonNull
	public static <T> Stream<T> emptyStream() {
		return Stream.empty();
	}

	/**
	 * Filters null elements of a stream.
	 *
	 * @param stream
	 *            stream to filter.
	 * @param <T>
	 *            type of stream elements.
	 * @return stream without null elements.
	 */
	@NonNull
	public static <T> Stream<@NonNull T> filterNull(@NonNull Stream<T> stream) {
		// The non-null element type holds only because of this filter, which runs lazily when a
		// terminal operation consumes the stream.
		return stream.filter(Objects::nonNull);
	}
}
