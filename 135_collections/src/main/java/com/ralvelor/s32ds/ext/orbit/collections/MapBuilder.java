package com.ralvelor.s32ds.ext.orbit.collections;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<K, V> {

    private final Map<K, V> map;

    /**
     * Keeps the given map, so every put writes into the caller's map.
     */
    public MapBuilder(Map<K, V> map) {
        this.map = map;
    }

    public MapBuilder() {
        this.map = new HashMap<>();
    }

    public MapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    /**
     * Returns the backing map itself, not a copy, so later put calls still change it.
     */
    public Map<K, V> build() {
        return map;
    }
}
