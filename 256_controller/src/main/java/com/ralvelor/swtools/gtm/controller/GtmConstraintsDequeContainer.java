package com.ralvelor.swtools.gtm.controller;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class used to handle Deque storing {@link IGtmSetting}s or subclasses of it in a Thread-safe way.
 * It also ensures for instance that a visible setting is checked before an un-visible one.
 */
public class GtmConstraintsDequeContainer<T> {
    /** Set of visible {@link IGtmSetting}*/
    Set<T> visibleSettings = new HashSet<>();
    /** Set of non-visible {@link IGtmSetting}*/
    Set<T> nonVisibleSettings = new HashSet<>();
    
    /** Clear internal visible and non-visible sets */
    public void clear() {
        // Each set is locked on its own, so clearing is not atomic across both sets.
        synchronized (visibleSettings) {
            visibleSettings.clear();
        }
        synchronized (nonVisibleSettings) {
            nonVisibleSettings.clear();
        }
    }
    
    /** Clear internal visible sets and add all elements of provided parameter in it */
    public void clearAddVisibleSettings(Collection<T> newVisibleSettings) {
        // Clear and refill happen under one lock, so no thread sees a partly filled set.
        synchronized (visibleSettings) {
            visibleSettings.clear();
            visibleSettings.addAll(newVisibleSettings);
        }
    }
    
    /** Add a visible setting in the deque */
    public void addVisibleSetting(T visibleSetting) {
        synchronized (visibleSettings) {
            // Adding a setting that is already queued has no effect, so it will be checked once.
            visibleSettings.add(visibleSetting);
        }
    }
    
    /** Clear internal non-visible sets and add all elements of provided parameter in it */
    public void clearAddNonVisibleSettings(Collection<T> newNonVisibleSettings) {
        synchronized (nonVisibleSettings) {
            nonVisibleSettings.clear();
            nonVisibleSettings.addAll(newNonVisibleSettings);
        }
    }
    
    /** Add a non visible setting in the deque */
    public void addNonVisibleSetting(T nonVisibleSetting) {
        synchronized (nonVisibleSettings) {
            nonVisibleSettings.add(nonVisibleSetting);
        }
    }
    
    /** Return true if at least one visible setting is waiting for its constraint check */
    public boolean hasVisible () {
        boolean result;
        synchronized (visibleSettings) {
            result = !visibleSettings.isEmpty();
        }
        return  result;
    }
    
    /** Return true if both visible and non-visible sets are empty */
    public boolean isEmpty() {
        // Each set is read under its own lock, so the result is not an atomic snapshot of both.
        boolean isEmpty = true;
        synchronized (visibleSettings) {
            isEmpty &= visibleSettings.isEmpty();
        }
        synchronized (nonVisibleSettings) {
            isEmpty &= nonVisibleSettings.isEmpty();
        }
        return isEmpty;
    }
    
    /** Obtain combined set of objects with constraints to check */
    public Set<T> getOngoingConstraintsToCheck() {
        // A setting present in both sets appears once in this new set.
        HashSet<T> onGoingConstraintsToCheck = new HashSet<>();
        synchronized (visibleSettings) {
            onGoingConstraintsToCheck.addAll(visibleSettings);
        }
        synchronized (nonVisibleSettings) {
            onGoingConstraintsToCheck.addAll(nonVisibleSettings);
        }
        return onGoingConstraintsToCheck;
    }

    /**
     * Get an available element to check the constraints on.
     * <p>
     * If there are visible elements in the set, returns it.
     * <p>
     * If no visible element is found, return a non-visible one.
     */
    public T poll() {
        // Visible settings are always drained before any non-visible one is returned.
        synchronized (visibleSettings) {
            if (!visibleSettings.isEmpty()) {
                // HashSet iteration has no defined order, so the visible setting picked is
                // arbitrary.
                T elemToReturn = visibleSettings.iterator().next();
                visibleSettings.remove(elemToReturn);
                return elemToReturn;
            }
        }
        T elemToReturn;
        synchronized (nonVisibleSettings) {
            // Precondition: at least one set is non-empty, otherwise the iterator throws
            // NoSuchElementException.
            elemToReturn = nonVisibleSettings.iterator().next();
            nonVisibleSettings.remove(elemToReturn);
        }
        return elemToReturn;
    }
}
