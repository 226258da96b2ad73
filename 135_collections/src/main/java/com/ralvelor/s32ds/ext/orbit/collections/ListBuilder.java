/*
 * Collects elements into one list through chained add and addAll calls, each returning the
 * builder, and build returns that same list.
 */
package com.ralvelor.s32ds.ext.orbit.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBuilder<K> {

    private final List<K> list;

    /**
     * The given list is stored without copying, so every add changes the caller's list.
     */
    public ListBuilder(List<K> list) {
        this.list = list;
    }

    public ListBuilder() {
        this.list = new ArrayList<>();
    }

    public ListBuilder<K> add(K key) {
        list.add(key);
        return this;
    }

    public ListBuilder<K> addAll(Collection<? extends K> collection) {
        list.addAll(collection);
        return this;
    }

    public List<K> build() {
        return list;
    }
}
