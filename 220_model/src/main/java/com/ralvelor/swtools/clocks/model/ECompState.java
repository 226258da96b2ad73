package com.ralvelor.swtools.clocks.model;

/**
 * Tried computed state.
 */
public enum ECompState {
    /**
     * lastComp goes from NoComp to AlwaysFailes on first visit, and rises on success.
     */
    NoComp, OnceSubtreeOK, OnceSatisfied, AlwaysFailes;
}
