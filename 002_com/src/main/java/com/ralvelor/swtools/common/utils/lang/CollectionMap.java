package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * A map where values are collections
 * @param <K> key class
 * @param <E> collection element class
 */
public class CollectionMap<K, E> extends AbstractMap<K, Collection<E>> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each key maps to a collection of backingValueCollectionClass; removeItem and removeAllItems
	 * drop keys whose collection becomes empty.
	 */
	@NonNull
	AbstractMap<K, @NonNull Collection<E>> backingMap;
	@NonNull
	Class<? extends Collection<E>> backingValueCollectionClass;
	
	@SuppressWarnings("unchecked")
	public CollectionMap() {
		backingMap = new HashMap<>();
		backingValueCollectionClass = (Class<? extends Collection<E>>) (Class<?>) HashSet.class;
	}

	public CollectionMap(Map<K, Collection<E>> map) {
		this();
		// Goes through addAll, so values are copied into HashSets and duplicates within a list
		// value collapse.
		map.entrySet().forEach(e -> addAll(e.getKey(), e.getValue()));
	}

	@SuppressWarnings("unchecked")
	public CollectionMap(@NonNull Class<? extends AbstractMap> mapClass, @NonNull Class<? extends Collection> collectionClass) {
		this.backingValueCollectionClass = (Class<? extends @NonNull Collection<E>>) collectionClass;
		AbstractMap<K,Collection<E>> newInstance = null;
		try {
			// Both classes need an accessible no-arg constructor; a failure is logged and then
			// surfaces as NullPointerException.
			newInstance = mapClass.newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			CollectionsUtils.LOGGER.log(Level.SEVERE,
					"Error creating new instance of map of type "+mapClass.getName(), e);
		}
		if(newInstance == null) {
			throw new NullPointerException();
		}
		this.backingMap = newInstance;
	}

	public static <K,E> CollectionMap<K, E> createHashMapArrayList() {
		return new CollectionMap<>(HashMap.class, ArrayList.class);
	}
	public static <K,E> CollectionMap<K, E> createHashMapHashSet() {
		return new CollectionMap<>(HashMap.class, HashSet.class);
	}

	public static <K,E> CollectionMap<K, E> createLinkedHashMapArrayList() {
		return new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
	}

	public static <K,E> CollectionMap<K, E> createLinkedHashMapHashSet() {
		return new CollectionMap<>(LinkedHashMap.class, HashSet.class);
	}

	public static <K,E> CollectionMap<K, E> createTreeMapTreeSet() {
		return new CollectionMap<>(TreeMap.class, TreeSet.class);
	}
	
	@Override
	public Collection<E> put(K key, Collection<E> value) {
		// Values of another class are copied into a new instance of the backing class; if that
		// cannot be created, the given collection is stored as is.
		if(!backingValueCollectionClass.equals(value.getClass())) {
			final Collection<E> newCollection = newCollection();
			if(newCollection != null) {
				newCollection.addAll(value);
				value = newCollection;
			}
		}
		return backingMap.put(key, value);
	}
	
	/**
	 * Add an item to this collection
	 * @param key
	 * @param value
	 * @return true if item added
	 */
	public boolean add(K key, E value) {
		Collection<E> collection = ensureContains(key);
		if(collection == null) {
			return false; // an unlikely error occured
		}
		// Returns false also when the collection rejects the value, for example a set that already
		// holds it.
		return collection.add(value);
	}

	/**
	 * Add all given items to the given key
	 * @param key
	 * @param values
	 * @return true if item added
	 */
	public boolean addAll(K key, Collection<E> values) {
		Collection<E> collection = ensureContains(key);
		if(collection == null) {
			return false; // an unlikely error occured
		}
		return collection.addAll(values);
	}

	/**
	 * Add all given mappings to this collection
	 * @param mappings
	 */
	public void addAll(CollectionMap<K, E> mappings) {
		for(Entry<K, Collection<E>> entry : mappings.entrySet()) {
			this.addAll(entry.getKey(), entry.getValue());
		}
	}

	private @Nullable Collection<E> ensureContains(K key) {
		@Nullable Collection<E> collection = backingMap.get(key);
		if(Objects.isNull(collection)) {
			collection = newCollection();
			if(collection == null) {
				return null; // an unlikely error occured
			}
			backingMap.put(key, collection);
		}
		return collection;
	}
	
	@Override
	public Collection<E> remove(Object key) {
		return backingMap.remove(key);
	}

	private @Nullable Collection<E> newCollection() {
		try {
			return backingValueCollectionClass.newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			CollectionsUtils.LOGGER.log(Level.SEVERE,
					"Error creating new instance of collection of type "+backingValueCollectionClass.getName(), e);
			return null;
		}
	}

	/**
	 * Remove a single item
	 * @param key
	 * @param value
	 * @return true if whole item existed and was remove, false otherwise
	 */
	public boolean removeItem(K key, final E value) {
		@Nullable Collection<E> collection = backingMap.get(key);
		if(Objects.isNull(collection) || !collection.remove(value)) {
			return false;
		}
		if(collection.isEmpty()) {
			// when an element is removed, we have to remove the map owner if it 
			// would get empty
			backingMap.remove(key);
		}
		return true;
	}


	/**
	 * Remove all items in a given map
	 * @param map
	 * @return true if anything removed from this 
	 */
	public boolean removeAllItems(CollectionMap<K, E> map) {
		boolean changed = false;
		for(Entry<K, Collection<E>> entry : map.entrySet()) {
			Collection<E> collection = this.get(entry.getKey());
			if(collection != null) {
				changed |= collection.removeAll(entry.getValue());
				if(collection.isEmpty()) {
					// when nothing more exists in this collection, it should
					// be removed (so that our hashcode and compare methods play well)
					this.remove(entry.getKey());
				}
			}
		}
		return changed;
	}
	
	/**
	 * @return a flat list of mapping entries (as "simple entries" that are not attached to collection map)
	 */
	public @NonNull Set<@NonNull Entry<K, E>> flatEntrySet() {
		// Entries compare by key and value, so duplicates inside a list collapse: key k with [x,
		// x] yields one entry.
		Set<Entry<K, E>> entries = new LinkedHashSet<>();
		for(Entry<K, Collection<E>> entry : backingMap.entrySet()) {
			for(E e : entry.getValue()) {
				entries.add(new AbstractMap.SimpleEntry<K, E>(entry.getKey(), e));
			}
		}
		return entries;
	}

	/**
	 * @return a flat list of all collection values
	 */
	public @NonNull List<E> flatValues() {
		final ArrayList<E> values = new ArrayList<>();
		backingMap.values().forEach(values::addAll);
		return values;
	}

	/**
	 * @return a flat set of all collection values
	 */
	public @NonNull Set<E> flatValuesSet() {
		return new HashSet<>(flatValues());
	}

	@Override
	public boolean containsValue(Object object) {
		// Searches individual elements, not the collections stored as values.
		return flatValues().contains(object);
	}

	@Override
	public Set<Entry<K, @NonNull Collection<E>>> entrySet() {
		// Returns the live backing entries, so size, containsKey and iteration inherited from
		// AbstractMap all reflect backingMap.
		return backingMap.entrySet();
	}

	@Override
	public Collection<E> get(Object key) {
		// Returns the stored collection itself; changes to it change this map, and emptying it
		// leaves the key in place.
		return backingMap.get(key);
	}

	public @Nullable List<E> getAsList(Object key) {
		Collection<E> result = this.get(key);
		if(result instanceof List) {
			// A List value is returned live; any other collection is copied, so edits to the copy
			// are not stored back.
			return (List<E>)result;
		}
		if(result == null) {
			return null;
		}
		return new ArrayList<>(result);
	}
}
