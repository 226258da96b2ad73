package com.ralvelor.swtools.resourcetables.model.data;

/**
 * Setting items entries can be sorted by label, value, or not at all
 *
 */
public enum SortTarget {
    /**
     * Declaration order fixes ordinal() and compareTo results.
     */
    UNKNOWN,
    LABEL,
    VALUE;
}
