package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Collection utilities/extensions. Added methods for the java collection streams API, when possible use streams instead
 * of collections; or use {@link #nonNullStream(Stream)} to remove the {@link Nullable}.
 */
public class CollectionsUtils {
	/**
	 * Map whose values are collections of elements. The value collections are created from the given collection class.
	 *
	 * @param <K> the key type
	 * @param <E> the element type of the value collections
	 */
	@Deprecated
	public static class CollectionMap<K, E> extends AbstractMap<K, Collection<E>> implements Serializable {
		private static final long serialVersionUID = 1L;
		@NonNull
		AbstractMap<K, Collection<E>> backingMap;
		@NonNull
		Class<? extends Collection<E>> backingValueCollectionClass;

		@SuppressWarnings("unchecked")
		public CollectionMap() {
			backingMap = new HashMap<>();
			// Class<HashSet> cannot be cast straight to Class<? extends Collection<E>>, so the
			// cast goes through Class<?>.
			Class<? extends Collection<E>> hashSetClass = (Class<? extends Collection<E>>) (Class<?>) HashSet.class;
			backingValueCollectionClass = hashSetClass;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public CollectionMap(@NonNull Class<? extends AbstractMap> mapClass,
				@NonNull Class<? extends Collection> collectionClass) {
			backingValueCollectionClass = (Class<? extends Collection<E>>) (Class<?>) collectionClass;
			AbstractMap newInstance = null;
			try {
				// mapClass needs an accessible no-argument constructor.
				newInstance = mapClass.newInstance();
			} catch (IllegalAccessException | InstantiationException e) {
				CollectionsUtils.LOGGER.log(Level.SEVERE,
						"Error creating new instance of map of type " + mapClass.getName(), e); //$NON-NLS-1$
			}
			// An instantiation failure is logged above and then surfaces as NullPointerException,
			// so no instance exists without a backing map.
			if (newInstance == null) {
				throw new NullPointerException();
			}
			backingMap = newInstance;
		}

		@Override
		public Collection<E> put(K key, Collection<E> value) {
			// Exact class match: a value of any other class, subclasses included, is copied into a
			// new instance of the configured class so stored collections share one type. If that
			// instance cannot be created, the caller's collection is stored as is. A matching
			// value is stored by reference, so later changes by the caller show through. A null
			// value throws NullPointerException here.
			if (!backingValueCollectionClass.equals(value.getClass())) {
				Collection<E> newCollection = newCollection();
				if (newCollection != null) {
					newCollection.addAll(value);
					value = newCollection;
				}
			}
			return backingMap.put(key, value);
		}

		public boolean add(K key, E value) {
			Collection<E> collection = backingMap.get(key);
			if (collection == null) {
				collection = newCollection();
				if (collection == null) {
					return false;
				}
				backingMap.put(key, collection);
			}
			return collection.add(value);
		}

		private @Nullable Collection<E> newCollection() {
			try {
				return backingValueCollectionClass.newInstance();
			} catch (IllegalAccessException | InstantiationException e) {
				CollectionsUtils.LOGGER.log(Level.SEVERE,
						"Error creating new instance of collection of type " //$NON-NLS-1$
								+ backingValueCollectionClass.getName(), e);
				return null;
			}
		}

		/**
		 * Removing the last element also drops the key, so this method never leaves an empty
		 * collection behind.
		 */
		public boolean removeItem(K key, E value) {
			Collection<E> collection = backingMap.get(key);
			if (collection != null && collection.remove(value)) {
				if (collection.isEmpty()) {
					backingMap.remove(key);
				}
				return true;
			}
			return false;
		}

		/**
		 * Entries equal under equals collapse in the HashSet, so a value held twice under one key
		 * yields one entry; order is not kept.
		 */
		public @NonNull Set<Map.@NonNull Entry<K, E>> flatEntrySet() {
			Set<Map.@NonNull Entry<K, E>> entries = new HashSet<>();
			for (Map.Entry<K, Collection<E>> entry : backingMap.entrySet()) {
				for (E e : entry.getValue()) {
					entries.add(new AbstractMap.SimpleEntry<>(entry.getKey(), e));
				}
			}
			return entries;
		}

		/**
		 * Built from flatEntrySet: a value under two keys appears twice, but twice under one key
		 * only once. Example: {k1=[a,a], k2=[a]} with list values gives [a, a].
		 */
		public @NonNull Collection<E> flatValues() {
			ArrayList<E> values = new ArrayList<>();
			flatEntrySet().forEach(x -> values.add(x.getValue()));
			return values;
		}

		public @NonNull Set<E> flatValuesSet() {
			return new HashSet<>(flatValues());
		}

		@Override
		public boolean containsValue(Object object) {
			return flatValues().contains(object);
		}

		@Override
		public Set<Map.Entry<K, Collection<E>>> entrySet() {
			return backingMap.entrySet();
		}

		@Override
		public Collection<E> get(Object key) {
			return backingMap.get(key);
		}
	}

	/**
	 * Map kept in both directions: get maps key to value, getKey maps value to key. A second key
	 * for the same value replaces the reverse entry, so values are expected to be unique.
	 */
	public static class BiMap<K, V> implements Map<K, V> {
		@NonNull
		private Map<K, V> mKeyToValue;
		@NonNull
		private Map<V, K> mValueToKey;

		@SuppressWarnings("squid:S2384") // suppress deep copy warnings
		BiMap(@NonNull Map<K, V> forward, @NonNull Map<V, K> backward) {
			if (!forward.isEmpty()) {
				throw new IllegalArgumentException("Forward map must be empty"); //$NON-NLS-1$
			}
			if (!backward.isEmpty()) {
				throw new IllegalArgumentException("Backward map must be empty"); //$NON-NLS-1$
			}
			this.mKeyToValue = forward;
			this.mValueToKey = backward;
		}

		@Override
		public void clear() {
			mKeyToValue.clear();
			mValueToKey.clear();
		}

		@Override
		public boolean containsKey(Object key) {
			return mKeyToValue.containsKey(key);
		}

		@Override
		public boolean containsValue(Object value) {
			return mValueToKey.containsKey(value);
		}

		@Override
		public Set<Map.Entry<K, V>> entrySet() {
			return mKeyToValue.entrySet();
		}

		@Override
		public V get(Object key) {
			return mKeyToValue.get(key);
		}

		public @Nullable K getKey(@Nullable Object value) {
			return mValueToKey.get(value);
		}

		@Override
		public boolean isEmpty() {
			return mKeyToValue.isEmpty();
		}

		@Override
		public Set<K> keySet() {
			return mKeyToValue.keySet();
		}

		@Override
		public V put(K key, V value) {
			if (mKeyToValue.containsKey(key)) {
				mValueToKey.remove(mKeyToValue.get(key), key);
			}
			mValueToKey.put(value, key);
			return mKeyToValue.put(key, value);
		}

		@Override
		public void putAll(Map<? extends K, ? extends V> m) {
			for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
				mValueToKey.put(entry.getValue(), entry.getKey());
				mKeyToValue.put(entry.getKey(), entry.getValue());
			}
		}

		@Override
		public V remove(Object key) {
			V value = mKeyToValue.remove(key);
			mValueToKey.remove(value);
			return value;
		}

		@Override
		public int size() {
			return mKeyToValue.size();
		}

		@Override
		public Collection<V> values() {
			return mKeyToValue.values();
		}
	}

	public static class BiHashMap<K, V> extends BiMap<K, V> {

		public BiHashMap() {
			super(new HashMap<K, V>(), new HashMap<V, K>());
		}
	}

	/**
	 * An identity based set implementation using a IdentityHashMap, in which
	 * instances that are equals() but not identical can both exist. This set uses
	 * identity equality to determine uniqueness.
	 *
	 * @param <V> the element type
	 */
	@SuppressWarnings("unused")
	public static class IdentitySet<V> implements Set<V> {

		/**
		 * Shared non-null placeholder value; put() and remove() return null only for an absent
		 * key, which is how add and remove tell whether the set changed.
		 */
		private static final Object statictObject = new Object();

		/**
		 * Create a set using identity comparison (not equals())
		 */
		public IdentitySet() {
		}

		/**
		 * Create a set using identity comparison (not equals()) and populate it with
		 * all items in the given collection
		 * 
		 * @param c the collection to initiate the set from
		 */
		public IdentitySet(Collection<V> c) {
			// addAll is final because this constructor calls it; the map field initializer has
			// already run by then, since field initializers execute before the constructor body.
			addAll(c);
		}

		/**
		 * the internal identity map.
		 */
		private final IdentityHashMap<V, Object> map = new IdentityHashMap<>();

		@Override
		public boolean add(V e) {
			if (map.put(e, statictObject) == null) {
				return true;
			}
			return false;
		}

		@Override
		public boolean remove(Object o) {
			if (map.remove(o) != null) {
				return true;
			}
			return false;
		}

		@Override
		public int size() {
			return map.size();
		}

		@Override
		public boolean isEmpty() {
			return map.keySet().isEmpty();
		}

		@Override
		public boolean contains(Object o) {
			return map.containsKey(o);
		}

		@Override
		public Iterator<V> iterator() {
			return map.keySet().iterator();
		}

		@Override
		public Object[] toArray() {
			return map.keySet().stream().toArray();
		}

		@Override
		public <T> @Nullable T[] toArray(T[] oa) {
			return map.keySet().toArray(oa);
		}

		/**
		 * Key-set operations of IdentityHashMap compare with == as well, so containsAll, retainAll
		 * and removeAll keep identity semantics.
		 */
		@Override
		public boolean containsAll(Collection<?> c) {
			return map.keySet().containsAll(c);
		}

		/**
		 * Returns true when at least one element was absent before and so was added. Example:
		 * set {a}, addAll([a, b]) adds b and returns true.
		 */
		@Override
		public final boolean addAll(Collection<? extends V> c) {
			boolean result = false;
			for (V v : c) {
				result |= map.put(v, statictObject) == null;
			}
			return result;
		}

		@Override
		public boolean retainAll(Collection<?> c) {
			return map.keySet().retainAll(c);
		}

		@Override
		public boolean removeAll(Collection<?> c) {
			return map.keySet().removeAll(c);
		}

		@Override
		public void clear() {
			map.clear();
		}

		/**
		 * @return a string representation
		 */
		@Override
		public String toString() {
			return new StringBuilder("[") //$NON-NLS-1$
					.append(UtilsText.join(map.keySet().stream().map(x -> {
						// IdentityHashMap accepts a null element, which prints as "null".
						if (x != null) {
							return UtilsText.safeString(x.toString());
						} else {
							return "null"; //$NON-NLS-1$
						}
					}), ", ")) //$NON-NLS-1$
					.append("]").toString(); //$NON-NLS-1$
		}
	}

	/**
	 * Counts idx down while walking the iterable; index 0 stops on the first element. A negative
	 * index never reaches -1, so the whole iterable is consumed before the exception. The message
	 * shows the remaining count, e.g. index 5 on three elements reports 2.
	 */
	public static <E> E get(@NonNull Iterable<E> collection, int index) {
		int idx = index;
		for (Iterator<E> it = collection.iterator(); it.hasNext();) {
			if (--idx == -1) {
				return it.next();
			}
			it.next();
		}
		throw new IndexOutOfBoundsException("Entry does not exist: " + idx); //$NON-NLS-1$
	}

	/**
	 * An empty collection throws IndexOutOfBoundsException; the assert rejects a null first
	 * element only when assertions are enabled.
	 */
	public static <E> @NonNull E first(@NonNull Collection<E> collection) {
		final @NonNull E result = get(collection, 0);
		assert result != null;
		return result;
	}

	public static <E> @Nullable E firstOrNull(@Nullable Collection<E> collection) {
		if (collection == null || collection.isEmpty()) {
			return null;
		}
		return first(collection);
	}

	/**
	 * An empty collection gives index -1, which get() rejects with IndexOutOfBoundsException;
	 * reaching the end walks every element even for lists.
	 */
	public static <E> @NonNull E last(@NonNull Collection<E> collection) {
		final @NonNull E result = get(collection, collection.size() - 1);
		assert result != null;
		return result;
	}

	public static final <T> @NonNull List<T> findAll(@NonNull Collection<T> collection, @NonNull Predicate<T> predicate) {
		@NonNull List<T> result = new ArrayList<>();
		for (T item : collection) {
			if (predicate.test(item)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * A null match throws NullPointerException from findAny, as with findFirst; for a parallel
	 * stream, which match is returned is not fixed.
	 */
	public static final <T> @Nullable T findAny(@NonNull Stream<T> stream, @NonNull Predicate<T> predicate) {
		Optional<T> o = stream.filter(predicate).findAny();
		return CollectionsUtils.nullableOptionalGet(Objects.requireNonNull(o));
	}

	/**
	 * Returns the first match in iteration order; a matching null element comes back as null,
	 * indistinguishable from no match.
	 */
	public static final <T> @Nullable T findAny(@NonNull Collection<T> collection, @NonNull Predicate<T> predicate) {
		for (T item : collection) {
			if (predicate.test(item)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Stream.findFirst throws NullPointerException when the first matching element is null, so a
	 * null match surfaces as that exception rather than as a null return.
	 */
	public static final <T> @Nullable T findFirst(@NonNull Stream<T> stream, @NonNull Predicate<T> predicate) {
		Optional<T> o = stream.filter(predicate).findFirst();
		return CollectionsUtils.nullableOptionalGet(o);

	}

	public static final <T> @Nullable T findFirst(@NonNull Collection<T> collection, @NonNull Predicate<T> predicate) {
		Stream<T> stream = collection.stream();
		return findFirst(stream, predicate);
	}

	public static final <T> @Nullable T firstMatch(@NonNull Iterable<T> collection, @NonNull Matcher<T> matcher) {
		for (T obj : collection) {
			if (matcher.isMatching(obj)) {
				return obj;
			}
		}
		return null;
	}

	public static final <T> List<T> allMatches(@NonNull Iterable<T> collection, @NonNull Matcher<T> matcher) {
		ArrayList<T> matches = new ArrayList<>();
		for (T obj : collection) {
			if (matcher.isMatching(obj)) {
				matches.add(obj);
			}
		}
		return matches;
	}

	/**
	 * Returns a joined string representation of all elements of a stream,
	 * joined by the specified separator. If the stream is <code>null</code>, an
	 * empty string is returned.
	 *
	 * @param <T>                The list's elements type
	 * @param stream        the stream
	 * @param delimiter        the delimiter String
	 * @param toStringConverter An optional converter of T to a String. If
	 *                          <code>null</code> the default <code>toString</code>
	 *                          method of the element will be used.
	 * @return A joined string representation of all elements.
	 */
	public static final <T> @NonNull String formatList(@Nullable Stream<T> stream, @NonNull String delimiter,
			@Nullable Function<T, @NonNull String> toStringConverter) {
		if (stream == null) {
			return ""; //$NON-NLS-1$
		}
		// Without a converter, null elements print as "null"; a converter receives null elements
		// as they are.
		String result = stream.map(i -> toStringConverter == null ? String.valueOf(i) : toStringConverter.apply(i))
				.collect(Collectors.joining(delimiter));
		return UtilsText.safeString(result);
	}

	/**
	 * Returns a joined string representation of all elements of a collection,
	 * joined by the specified separator. If the collection is <code>null</code>, an
	 * empty string is returned.
	 *
	 * @param <T>                The list's elements type
	 * @param collection        the collection, may be <code>null</code>
	 * @param delimiter        the delimiter String
	 * @param toStringConverter An optional converter of T to a String. If
	 *                          <code>null</code> the default <code>toString</code>
	 *                          method of the element will be used.
	 * @return A joined string representation of all elements.
	 */
	public static final <T> @NonNull String formatList(@Nullable Collection<T> collection, @NonNull String delimiter,
			@Nullable Function<T, @NonNull String> toStringConverter) {
		if (collection == null) {
			return ""; //$NON-NLS-1$
		}
		Stream<T> strm = collection.stream();
		assert strm != null;
		return formatList(strm, delimiter, toStringConverter);
	}

	public interface Matcher<T> {
		boolean isMatching(T item);
	}

	/**
	 * Immutable pair; null components are allowed, and two nulls compare equal.
	 */
	public static final class Pair<U, V> {
		private final U first;
		private final V second;

		public Pair(U first, V second) {
			this.first = first;
			this.second = second;
		}

		public U getFirst() {
			return first;
		}

		public V getSecond() {
			return second;
		}

		@Override
		public int hashCode() {
			// Same 31-based scheme as List.hashCode; (null, null) hashes to 31 * (31 * 1 + 0) + 0
			// = 961.
			final int prime = 31;
			int result = 1;
			result = prime * result + Objects.hashCode(first);
			result = prime * result + Objects.hashCode(second);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// The class is final, so this check is equivalent to instanceof.
			if (getClass() != obj.getClass()) {
				return false;
			}
			@SuppressWarnings("unchecked")
			Pair<?, ?> other = (Pair<?, ?>) obj; // NOSONAR no checked types available, getClass checks the class
			if (Objects.equals(first, other.first) && Objects.equals(second, other.second)) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return "Pair [first=" + first + ", second=" + second + "]"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
	}

	/**
	 * Newest element is kept at the head and the oldest dropped from the tail once size exceeds
	 * the limit. Example with limit 3: adding a, b, c, d leaves [d, c, b]. A limit of 0 or less
	 * leaves the buffer empty after every add. Only add() enforces the limit in this class.
	 */
	public static class CircularBuffer<E> extends LinkedList<E> {

		private static final long serialVersionUID = -5632514592830510924L;
		private int mLimit;

		public CircularBuffer(int limit) {
			mLimit = limit;
		}

		@Override
		public boolean add(E o) {
			super.addFirst(o);
			while (size() > mLimit) {
				super.removeLast();
			}

			return true;
		}

	}

	/**
	 * Returns an unmodifiable view of the specified collection, but if the existing
	 * collection is unmodifiable it will return it as is.
	 *
	 * @param <T>        the type of the collection's objects.
	 * @param collection the collection to wrap in an unmodifiable container.
	 * @return the unmodifiable view if required.
	 */
	public static <T> @NonNull Collection<T> unmodifiableCollection(@NonNull Collection<? extends T> collection) {
		@SuppressWarnings({ "null", "unchecked" }) // we try to avoid using Collections.unmodifable* we need an explicit
													// cast because Collections.unmodifiableCollection requires @NonNull
													// input
		Collection<T> result = Collections
				.unmodifiableCollection((Collection<? extends @NonNull T>) collection);
		assert result != null;
		// The wrapper's class matching the input means the input already is that kind of
		// unmodifiable wrapper, so it is returned instead of being wrapped twice. Otherwise the
		// new view is returned; it still reflects later changes made to the input.
		if (result.getClass().isInstance(collection)){
			return (Collection<T>) collection;
		} else {
			return result;
		}
	}

	/**
	 * Returns an unmodifiable view of the specified list, but if the existing list
	 * is unmodifiable it will return it as is.
	 *
	 * @param <T>  the type of the list's objects.
	 * @param list the list to wrap in an unmodifiable container.
	 * @return the unmodifiable view if required.
	 */
	public static <T> @NonNull List<T> unmodifiableList(@NonNull List<T> list) {
		@SuppressWarnings({ "null", "unchecked" }) // we try to avoid using Collections.unmodifable* we need an explicit
												// cast because Collections.unmodifiableList requires @NonNull input
		List<T> result = Collections.unmodifiableList((List<@NonNull T>) list);
		assert result != null;
		if (result.getClass().isInstance(list)){
			return list;
		} else {
			return result;
		}
	}

	/**
	 * Returns an unmodifiable view of the specified set, but if the existing set is
	 * unmodifiable it will return it as is.
	 *
	 * @param <T> the type of the set's objects.
	 * @param set the set to wrap in an unmodifiable container.
	 * @return the unmodifiable view if required.
	 */
	public static <T> @NonNull Set<T> unmodifiableSet(@NonNull Set<T> set) {
		@SuppressWarnings({ "null", "unchecked" }) // we try to avoid using Collections.unmodifable* we need an explicit
												// cast because Collections.unmodifiableSet requires @NonNull input
		Set<T> result = Collections.unmodifiableSet((Set<@NonNull T>) set);
		assert result != null;
		if (result.getClass().isInstance(set)) {
			return set;
		} else {
			return result;
		}
	}

	/**
	 * Returns an unmodifiable view of the specified map, but if the existing map is
	 * unmodifiable it will return it as is.
	 *
	 * @param map the map to wrap in an unmodifiable container.
	 * @return the unmodifiable view if required.
	 */
	public static <TK, TV> @NonNull Map<TK, TV> unmodifiableMap(@NonNull Map<TK, TV> map) {
		@SuppressWarnings("null")
		@NonNull
		Map<TK, TV> result = Collections.unmodifiableMap(map);
		assert result != null;
		if (result.getClass().isInstance(map)) {
			return map;
		} else {
			return result;
		}

	}

	/**
	 * @deprecated Use {@link #emptyUnmodifiableList()} instead.
	 * @see #emptyUnmodifiableList()
	 */
	@Deprecated /* avoid using emptyList by default */
	public static <T> @NonNull List<T> emptyList() {
		return Collections.emptyList();
	}

	/**
	 * Return an immutable empty list.
	 * 
	 * @return the shared empty <code>List</code>.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static <T> List<T> emptyUnmodifiableList() {
		// The shared empty list holds no elements, so the unchecked cast can never expose an
		// element of another type; it is immutable.
		return (List<T>) EMPTY_UNMODIFIABLE_LIST;
	}

	public static <T> @NonNull Stream<T> emptyStream() {
		return CollectionsUtils.<T>emptyUnmodifiableList().stream();
	}

	public static <T> @NonNull Set<T> emptySet() {
		return Collections.emptySet();
	}

	/**
	 * @deprecated Use {@link #emptyUnmodifiableMap()} instead.
	 * @see #emptyUnmodifiableMap()
	 */
	@Deprecated
	public static <T, T1> @NonNull Map<T, T1> emptyMap() {
		return Collections.emptyMap();
	}

	/**
	 * Return an immutable empty map.
	 * 
	 * @return the <code>Map</code>.
	 */
	@Deprecated
	@NonNull
	@SuppressWarnings("unchecked")
	public static <T, T1> Map<T, T1> emptyUnmodifiableMap() {
		return (Map<T, T1>) EMPTY_UNMODIFIABLE_MAP;
	}

	/**
	 * @deprecated Use {@link Arrays#asList(Object...)} instead.
	 */
	@Deprecated
	public static <T> @NonNull List<T> asList(@NonNull T[] valuesArray) {
		return Arrays.asList(valuesArray);
	}

	/**
	 * Returns a mutable <code>List</code> that contains the single given value.
	 *
	 * @param <T>   the type of the value.
	 * @param value the value to put in the list.
	 * @return a newly created and modifiable list that contains only the given
	 *         value.
	 */
	@SuppressWarnings("null")
	public static <@NonNull T> @NonNull List<@NonNull T> asList(@NonNull T value) {

		// size 1 to make sure the backing array is not over allocated.
		List<@NonNull T> list = new ArrayList<>(1);
		list.add(value);
		return list;
	}

	/**
	 * Returns a mutable <code>List</code> that contains a number of copies of the
	 * given value, respecting the given count.
	 *
	 * @param <T>         the type of the value.
	 * @param value       the value to put in the list.
	 * @param copiesCount the count of how many values should be returned in the
	 *                    list.
	 * @return a newly created list that contains the requested number of copies of
	 *         the given value, the returned list will be empty if the count number
	 *         is smaller than 1.
	 */
	@SuppressWarnings("null")
	public static <@NonNull T> @NonNull List<@NonNull T> asList(@NonNull T value, int copiesCount) {
		if (copiesCount <= 0) {
			// return empty list with zero size to avoid over allocation of the backing
			// array.
			return new ArrayList<>(0);
		}
		// Every slot refers to the same instance.
		List<@NonNull T> list = new ArrayList<>(copiesCount);
		for (int i = 0; i < copiesCount; i++) {
			list.add(value);
		}
		return list;
	}

	/**
	 * Returns a new set containing all unique (distinct) elements from the
	 * specified collections
	 *
	 * @param <T>         The collections' objects type
	 * @param collections the collections, <code>null</code> items are skipped
	 * @return a set containing all unique (distinct) elements from the specified
	 *         collections, or <code>null</code> if there is no non-null collection.
	 */
	public static <T> @Nullable Collection<T> union(@Nullable Collection<Collection<T>> collections) {
		if (collections == null || collections.isEmpty()) {
			return null;
		}

		List<Collection<T>> notNullLists = new ArrayList<>();
		for (Collection<T> collection : collections) {
			if (collection != null) {
				notNullLists.add(collection);
			}
		}
		if (notNullLists.isEmpty()) {
			return null;
		}
		// HashSet: duplicates across collections collapse and input order is not kept.
		Set<T> result = new HashSet<>(notNullLists.get(0));
		for (int i = 1; i < notNullLists.size(); i++) {
			result.addAll(notNullLists.get(i));
		}
		return result;
	}

	/**
	 * Returns all the distinct elements that are common to all of the specified
	 * collections.
	 *
	 * @param <T>         the collections' type
	 * @param collections the collections, <code>null</code> items are skipped
	 * @return a collection containing all unique (distinct) elements that are
	 *         present in all collections, or <code>null</code> if there is no
	 *         non-null collection.
	 */
	public static <T> @Nullable Collection<T> intersection(@Nullable Collection<Collection<T>> collections) {
		// Null or empty input gives null; a non-null empty member makes the result empty.
		if (collections == null || collections.isEmpty()) {
			return null;
		}

		List<Set<T>> notNullSets = new ArrayList<>();
		for (Collection<T> collection : collections) {
			if (collection != null) {
				// Each input is copied into a LinkedHashSet so duplicates collapse and later
				// lookups are hashed; the result keeps the order of the smallest collection.
				notNullSets.add(new LinkedHashSet<>(collection));
			}
		}
		if (notNullSets.isEmpty()) {
			return null;
		}

		// Starting from the smallest set keeps the working set no larger than the result can be
		// and lets retainAll touch the fewest elements. Example: sizes 5, 2 and 4 start from the
		// set of size 2.
		int smallestNotNullIdx = 0;
		int smallestSize = notNullSets.get(0).size();
		for (int i = 1; i < notNullSets.size(); i++) {
			if (notNullSets.get(i).size() < smallestSize) {
				smallestSize = notNullSets.get(i).size();
				smallestNotNullIdx = i;
			}
		}
		Set<T> smallestNotNull = new LinkedHashSet<>(notNullSets.get(smallestNotNullIdx));
		notNullSets.remove(smallestNotNullIdx);

		// With a single non-null collection its distinct elements are the intersection.
		if (notNullSets.isEmpty()) {
			return smallestNotNull;
		}

		for (int i = 0; i < notNullSets.size(); i++) {
			Set<T> inspectingSet = notNullSets.get(i);
			smallestNotNull.retainAll(inspectingSet);
		}
		return smallestNotNull;
	}

	/**
	 * Returns a new list with all the elements of c1 that are also contained in c2.
	 * 
	 * @param c1 the first collection
	 * @param c2 the second collection
	 * @return a new list with the common elements, in the order of c1
	 */
	public static <T> Collection<T> intersection(Collection<T> c1, Collection<T> c2) {
		// Duplicates of c1 are kept: c1=[a,a,b] and c2=[a] give [a,a].
		List<T> result = new ArrayList<>(c1);
		result.retainAll(c2);
		return result;
	}

	/**
	 *
	 * @param collection an input collection to be converted to an array
	 * @return a new array (size same as the input collection) of the collection
	 *         elements.
	 */
	public static @NonNull String @NonNull [] toStringArr(@NonNull Collection<@NonNull String> collection) {
		// Passing a zero-length array makes toArray allocate a new String[] of the collection's
		// size, so the shared constant is never written to.
		@SuppressWarnings("null")
		final @NonNull String[] result = collection.toArray(EMPTY_STRING_ARR);
		assert result != null;
		return result;
	}

	/**
	 *
	 * @param <T>          generic type of the collection
	 * @param collection   the original collection
	 * @param itemsClass   the class of the items
	 * @return a new array (size same as the input collection) of the collection
	 *         elements.
	 */
	public static <T> @NonNull T @NonNull [] toArray(@NonNull Collection<@NonNull T> collection, Class<T> itemsClass) {
		// array of the exact size created reflectively, as a generic array cannot be instantiated directly
		@SuppressWarnings({ "unchecked" })
		T[] result = (@Nullable T[]) Array.newInstance(itemsClass, collection.size());
		// The array already has the exact size, so toArray fills and returns this same array.
		return collection.toArray(result);
	}

	/**
	 * The same as {@link Arrays#asList(Object...)}.
	 */
	@SafeVarargs
	@Deprecated /* just use the Arrays.asList version, if ArrayList is required use new ArrayList<>(aliList) */
	public static <T> @NonNull List<T> arrayAsList(@NonNull T... a) {
		return Arrays.asList(a);
	}

	/**
	 * Add the object to the collection only if it accepted by the predicate test.<br>
	 * The following code.<br>
	 * <code>
	 * if (condition to test the object is true) {<br>
	 *		myCollection.add(o);<br>
	 * }<br>
	 * </code>
	 * is the same as.<br>
	 * <code>
	 * CollectionsUtils.addIf(o, myCollection, condition);	
	 * </code>
	 * 
	 * @param <T> the collection items type
	 * @param object the object to test
	 * @param collection the collection to add the object to, if the condition is true
	 * @param condition the condition to test the object
	 * @return <code>true</code> if the object was added to the collection.
	 */
	public static <T> boolean addIf(T object, @NonNull Collection<T> collection, @NonNull Predicate<T> condition) {
		if (condition.test(object)) {
			// Returns the collection's own add result, so false also when a set already held the
			// object.
			return collection.add(object);
		} else {
			return false;
		}
	}

	public static <TCol, T extends TCol> boolean addIfNonNull(@Nullable T object, @NonNull Collection<@NonNull TCol> collection) {
		if (object != null) {
			return collection.add(object);
		}
		return false;
	}

	/**
	 * Adds all items of the source collection to the collection, unless the source is null.
	 * @param <TCol> the collection items type
	 * @param <T> the source items type
	 * @param source the items to add, may be null
	 * @param collection the collection to add the items to
	 * @return <code>true</code> if the collection changed
	 */
	public static <TCol, T extends TCol> boolean addAllIfNonNull(@Nullable Collection<T> source, @NonNull Collection<TCol> collection) {
		if (source != null) {
			return collection.addAll(source);
		}
		return false;
	}

	/**
	 * @param collection the collection to test, may be null
	 * @return <code>true</code> if the collection is null or has no item
	 */
	public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
		return (collection == null) || collection.isEmpty();
	}

	/**
	 * Gets the {@code Stream<U>} of entries from {@code stream}, cast to the type U.
	 * Elements that are not instances of U are filtered out.
	 * @param <T> type of input items
	 * @param <U> output type to cast to
	 * @param stream stream of items possibly of type U
	 * @param cls class used for casting
	 * @return {@code Stream<U>} of entries that are of class U
	 */
	@SuppressWarnings("null")
	public static <T, U> @NonNull Stream<U> getInstancesOf(@Nullable Stream<T> stream, @NonNull Class<U> cls) {
		Stream<U> result;
		if (stream != null) {
			// isInstance(null) is false, so null elements are dropped too.
			result = stream.filter(cls::isInstance).map(cls::cast);
		} else {
			Collection<U> empty = CollectionsUtils.emptyUnmodifiableList();
			result = empty.stream();
		}
		assert result != null;
		return result;
	}

	/**
	 * Returns whether the stream contains a {@code null} value at any place.
	 * Returns {@code true} also for a {@code null} stream.
	 * 
	 * @param <T>    the item's type.
	 * @param stream the stream to check, may be <code>null</code>.
	 * @return <code>true</code> if any of the items is <code>null</code> or if the
	 *         stream itself is null.
	 */
	public static <T> boolean containsNullValue(@Nullable Stream<T> stream) {
		// A null stream counts as containing null; anyMatch stops at the first null and consumes
		// the stream.
		if (stream == null) {
			return true;
		}
		return stream.anyMatch(Objects::isNull);
	}

	/**
	 * Returns whether the collection contains a {@code null} value at any place.
	 * Returns {@code true} also for a {@code null} collection.
	 * 
	 * @param <T>        the item's type.
	 * @param collection the collection to check, may be <code>null</code>.
	 * @return <code>true</code> if any of the items is <code>null</code> or if the
	 *         collection itself is null.
	 */
	public static <T> boolean containsNullValue(@Nullable Collection<T> collection) {
		if (collection == null) {
			return true;
		}
		return containsNullValue(collection.stream());
	}

	/**
	 * Gets the {@code Stream<U>} of entries from {@code collection}, cast to the
	 * type U. Also filters out elements if they could not be cast to U.
	 * @param <T> type of input items
	 * @param <U> output type to cast to
	 * @param collection collection of items possibly of type U
	 * @param cls class used for casting
	 * @return {@code Stream<U>} of entries that are of class U
	 */
	public static <T, U> @NonNull Stream<U> getInstancesOf(@Nullable Collection<T> collection, @NonNull Class<U> cls) {
		return getInstancesOf(collection != null ? collection.stream() : null, cls);
	}

	/**
	 * Gets the collection itself, or an empty collection if {@code collection} was
	 * null.
	 * @param <T> type of items
	 * @param collection Source
	 * @return collection passed into this method, or an empty collection if
	 *         {@code collection} was null.
	 */
	public static <T> @NonNull Collection<T> safeCollection(@Nullable Collection<T> collection) {
		// The empty fallback is a shared immutable list, so adding to the result throws
		// UnsupportedOperationException when the input was null.
		return collection == null ? emptyList() : collection;
	}

	/**
	 * Gets the map itself, or an empty map if {@code map} was null.
	 * @param <K> type of map keys
	 * @param <V> type of map values
	 * @param map Source
	 * @return map passed into this method, or an empty map if
	 *         {@code map} was null.
	 */
	public static <K, V> @NonNull Map<K, V> safeMap(@Nullable Map<K, V> map) {
		// The empty fallback is immutable; put on it throws UnsupportedOperationException.
		return map == null ? emptyMap() : map;
	}

	/**
	 * Gets the list itself, or an empty collection if {@code list} was null.
	 * @param <T> type of items
	 * @param list Source
	 * @return collection passed into this method, or an empty collection if
	 *         {@code list} was null.
	 */
	public static <T> @NonNull List<T> safeList(@Nullable List<T> list) {
		return list == null ? emptyList() : list;
	}
	
	public static <T> @NonNull List<T> safeList(T[] array){
		// Arrays.asList returns a fixed-size list backed by the array: set writes through, add and
		// remove throw.
		return array != null ? Arrays.asList(array) : emptyList();
	}

	/**
	 * Deprecated, safeKeySet is meaningless as keySet() already is safe.
	 * @param <K> type of keys
	 * @param <V> type of values
	 * @param map Source
	 * @return {@code map.keySet()}
	 */
	@Deprecated
	public static <K, V> @NonNull Set<K> safeKeySet(@NonNull Map<K, V> map) {
		return map.keySet();
	}
	
	/**
	 * Fills in the firstOnly and secondOnly lists with elements that are only present in the first and second list respectively.<br>
	 * Example:<br>
	 * <code>first=[1,2,3]</code><br>
	 * <code>second=[2,3,4]</code><br>
	 * The result is
	 * <code>firstOnly=[1]</code><br>
	 * <code>secondOnly=[4]</code><br>
	 * 
	 * @param <E>
	 *            the element type
	 * @param first
	 *            the first list
	 * @param second
	 *            the second list
	 * @param firstOnly
	 *            the list of items only in the first list
	 * @param secondOnly
	 *            the list of items only in the second list
	 * @return <code>true</code> if the inputs are both non <code>null</code> and contain the same elements, or are both
	 *         <code>null</code>.
	 */
	 public static <E> boolean difference(@Nullable Collection<E> first, @Nullable Collection<E> second, @NonNull Collection<E> firstOnly, @NonNull Collection<E> secondOnly) {
		// Both outputs are cleared first. Multiplicity is ignored when deciding equality:
		// first=[1,1] and second=[1] leave both outputs empty and return true, while first=[1,1]
		// and second=[] put [1,1] into firstOnly. With list inputs each contains call is a linear
		// scan.
		if (first != null && second != null) {
			firstOnly.clear();
			secondOnly.clear();
			first.stream().filter(x -> !second.contains(x)).forEach(firstOnly::add);

			second.stream().filter(x -> !first.contains(x)).forEach(secondOnly::add);

			if (firstOnly.isEmpty() && secondOnly.isEmpty()) {
				return true;
			}
			return false;
		} else {
			// Neither output is cleared or filled when an input is null.
			if (first == null && second == null) {
				// both are null so equal
				return true;
			}
			// one of both is null
			return false;
		}
	 }
	 
	 /**
	  * An Optional never holds null, so a null return always means it was empty.
	  */
	 public static <T> @Nullable T nullableOptionalGet(@NonNull Optional<T> optional) {
		 return optional.isPresent() ? optional.get() : null;
	 }
	 
	 /**
	  * With assertions disabled an empty Optional makes get() throw NoSuchElementException.
	  */
	 public static <T> @NonNull T requireNonNull(@NonNull Optional<T> optional) {
		 assert optional.isPresent();
		 return Objects.requireNonNull(optional.get());
	 }
	 
	 @SafeVarargs
	 public static <T> @Nullable T coalesce(final @Nullable T... items) {
		 // No arguments, or only nulls, give null; a null array passed as the varargs itself
		 // throws NullPointerException.
		 for (final @Nullable T item : items) {
			 if (item != null) {
				 return item;
			 }
		 }
		 return null;
	 }

	 /**
	  * Returns the first n items of {@code array}, or {@code null} if {@code array} was null.
	  * @param array Source
	  * @param n Number of items to take
	  * @return The first n items of {@code array}, or {@code null} if {@code array} was null
	  */
	public static <T> @Nullable List<T> firstN(@NonNull T @Nullable [] array, int n) {
		if (array == null) {
			return null;
		}
		// The list wraps a copy, so it is independent of the source array; a negative n throws
		// NegativeArraySizeException.
		return Arrays.asList(Arrays.copyOf(array, Math.min(n, array.length)));
	}

	 /**
	  * Returns the first n items of {@code collection}, or {@code null} if {@code collection} was null.
	  * @param collection Source
	  * @param n Number of items to take
	  * @return The first n items of {@code collection}, or {@code null} if {@code collection} was null
	  */
	public static <T> @Nullable List<T> firstN(final @Nullable Collection<T> collection, int n) {
		if(collection == null) {
			return null;
		}
		// Capping at the size lets n exceed the collection; a negative n makes the ArrayList
		// constructor throw IllegalArgumentException. Elements follow the collection's iteration
		// order.
		int maxI = Math.min(collection.size(), n);
		List<T> result = new ArrayList<>(maxI);
		Iterator<T> it = collection.iterator();
		for (int i = 0; i < maxI; ++i) {
			result.add(it.next());
		}
		return result;
	}
	 
	 /**
	  * Returns the first n entries of {@code map}, or {@code null} if {@code map} was null.
	  * @param map Source
	  * @param n Number of entries to take
	  * @return The first n entries of {@code map}, or {@code null} if {@code map} was null
	  */
	public static <TK, TV> @Nullable Map<TK, TV> firstN(final @Nullable Map<TK, TV> map, int n) {
		if (map == null) {
			return null;
		}
		int maxI = Math.min(map.size(), n);
		@SuppressWarnings("null")
		LinkedHashMap<TK, TV> result = new LinkedHashMap<>(maxI);
		@SuppressWarnings("null") // suppress @NonNull entrySet() issue
		Iterator<Map.@NonNull Entry<TK, TV>> it = map.entrySet().iterator();
		for (int i = 0; i < maxI; ++i) {
			Map.@Nullable Entry<TK, TV> next = it.next();
			result.put(next.getKey(), next.getValue());
		}
		return result;
	}

	 /**
	  * Replaces the first occurrence of {@code oldVal} in {@code where} with {@code newVal}.
	  * @param where list possibly containing {@code oldVal}, may be {@code null}
	  * @param oldVal existing element
	  * @param newVal replacement element
	  * @return {@code true} if {@code where} contained {@code oldVal} and the element
	  *         was replaced, otherwise {@code false}
	  */
	 public static <T> boolean replaceFirst(@Nullable List<T> where, T oldVal, T newVal) {
		 if (where != null) {
			 // indexOf compares with equals, and only the first occurrence is replaced.
			 int index = where.indexOf(oldVal);
			 if( index >= 0) {
				 where.set(index, newVal);
				 return true;
			 }
		 }
		 return false;
	 }
	 
	 /**
	  * The predicate keeps state across calls, so one instance serves one stream; reusing it
	  * rejects every key already seen. ConcurrentHashMap lets a parallel stream share it, and
	  * rejects null keys, so a distinction function returning null throws NullPointerException.
	  * Example: keying [ab, cd, e] by length keeps ab and e.
	  */
	 public static <T> Predicate<T> distinctFilter(Function<? super T, Object> distinctionFunction) {
		    Map<Object, Boolean> map = new ConcurrentHashMap<>();
		    return x -> map.putIfAbsent(distinctionFunction.apply(x), Boolean.TRUE) == null;
	}
	 
	 /**
	  * Returns the set of duplicate items in {@code collection}
	  * 
	  * @param collection
	  *            collection of items, which may contain duplicates
	  * @return set of duplicate items, or empty set if no duplicates are present
	  */
	 public static <T> @NonNull Set<T> getDuplicates(@NonNull Collection<T> collection) {
		 // An item occurring three times appears once in the result.
		 Set<T> duplicates = new HashSet<>();
		 Set<T> originals = new HashSet<>();
		 for (T item : collection) {
			 if (!originals.add(item)) {
				 duplicates.add(item);
			 }
		 }
		 return duplicates;
	 }
	 
	 public static<K, V> @NonNull List<@NonNull V> listFromMapValues(@NonNull Map<K, V> map) {
		 // Null values are dropped; keys are ignored and order follows values().
		 return map.values().stream()
				 .filter(Objects::nonNull)
				 .collect(Collectors.toList());
	 }
	 
	 public static<K, V> @NonNull Map<K, V> mapFromList(@NonNull Collection<V> list, @NonNull Function<? super V, ? extends K> keyMapper){
		 // Collectors.toMap throws IllegalStateException on a duplicate key and
		 // NullPointerException on a null value.
		 Map<K, V> map = list.stream().collect(Collectors.toMap(keyMapper, (item) ->item));
		 if (map == null) {
			 return CollectionsUtils.emptyMap();
		 }
		 return map;
	 }
	 
	 public static<T> @Nullable T safeGet(@Nullable List<T> list, int index) {
		 // An out-of-range index or a null list gives null, the same as a stored null element.
		 return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	 }
	 
	 @Deprecated /* already non null when using the Objects.nonNull filter but compiler complains */
	public static <T> Stream<@NonNull T> nonNullStream(Stream<@Nullable T> stream) {
		return stream.filter(Objects::nonNull);
	}
	 
	 public static<K, V> @NonNull Map<K, V> linkedMapFromList(@NonNull Collection<V> list, @NonNull Function<? super V, ? extends K> keyMapper){
		 // LinkedHashMap keeps the input order; a duplicate key throws IllegalStateException.
		 Map<K, V> map = list
				 .stream()
				 .collect(Collectors.toMap(keyMapper, (item) ->item,
                    (k, v) -> { throw new IllegalStateException(String.format("Duplicate key %s", k)); },
                    LinkedHashMap::new));
		 if (map == null) {
			 return CollectionsUtils.emptyMap();
		 }
		 return map;
	 }
	 
	 public static <T> @Nullable T[] toNullableTypeArrayUnchecked(T[] input) {
		 @SuppressWarnings("unchecked")
		final @Nullable T[] result = (@Nullable T[]) input;
		return result;
	}

	public static <T> @NonNull List<@NonNull List<T>>  transpose(@NonNull List<@NonNull List<T>> matrix) {
		@NonNull List<@NonNull List<T>> result = new ArrayList<>();
		// An empty matrix yields an empty, modifiable list.
		if (matrix.isEmpty()) {
			return result;
		}
		// Row length comes from row 0; the assert checks the other rows only when assertions are
		// enabled. Example: a 2x3 matrix becomes 3x2, result row i holding element i of every
		// input row.
		int length = matrix.get(0).size();

		// all rows in the matrix must have the same length
		assert matrix.stream()
				.map(List::size)
				.distinct()
				.count() == 1 : "All rows of the matrix must have the same length"; //$NON-NLS-1$
		
		for (int i = 0; i < length; i++) {
			List<T> row = new ArrayList<>();
			for (int j = 0; j < matrix.size(); j++) {
				row.add(matrix.get(j).get(i));
			}
			result.add(row);
		}
		
		return result;
	}
	 
	@SafeVarargs
	public static <T> @NonNull List<T> mergeToList(Collection<T> ... collections) {
		ArrayList<T> result = new ArrayList<>();
		// Order and duplicates are kept; a null collection argument throws NullPointerException.
		for (Collection<T> collection : collections) {
			result.addAll(collection);
		}
		return result;
	}

	// the package level CollectionMap, not the nested deprecated one
	@SuppressWarnings("null")
	public static <K, E> com.ralvelor.swtools.common.utils.lang.@NonNull CollectionMap<K, E> toMapOfCollections(Collection<E> elements, Function<E, K> keyMapper) {
		com.ralvelor.swtools.common.utils.lang.CollectionMap<K, E> result = new com.ralvelor.swtools.common.utils.lang.CollectionMap<>();
		for (E element : elements) {
			result.add(keyMapper.apply(element), element);
		}
		
		return result;
	}

	/**
	 * Zero length, so sharing it is harmless; toArray only uses it for its type.
	 */
	@NonNull
	private static final String @NonNull [] EMPTY_STRING_ARR = new String[0];
	
	@NonNull
	private static final Map<?, ?> EMPTY_UNMODIFIABLE_MAP = Collections.emptyMap();

	@NonNull
	private static final List<?> EMPTY_UNMODIFIABLE_LIST = Collections.emptyList();
	
	/**
	 * Package-visible so the nested CollectionMap can log through it.
	 */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(CollectionsUtils.class);

	} // END of class
