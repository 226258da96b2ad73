package com.ralvelor.s32ds.ext.orbit.collections;

import java.util.HashSet;
import java.util.Set;

public class SetBuilder<K> {

    private final Set<K> set;

    /**
     * Keeps the given set, so every add writes into the caller's set.
     */
    public SetBuilder(Set<K> set) {
        this.set = set;
    }

    public SetBuilder() {
        this.set = new HashSet<>();
    }

    public SetBuilder<K> add(K key) {
        set.add(key);
        return this;
    }

    /**
     * Returns the backing set itself, not a copy, so later add calls still change it.
     */
    public Set<K> build() {
        return set;
    }
}
