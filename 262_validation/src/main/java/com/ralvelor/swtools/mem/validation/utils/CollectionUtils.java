/*
 * Static helpers that return the first string not found in an exclusion list, searching either a
 * plain array or the value arrays of a map, plus array clones that pass null through.
 */
package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Map;

public final class CollectionUtils {

private CollectionUtils() {
	// hide default constructor
}

public static @Nullable String getNextElement(String[] set, String[] toExclude) {
	// The labelled continue skips to the next candidate once any exclusion matches. Null is
	// returned when the array is empty or every element is excluded.
	elem: for (String toCheck : set) {
		for (String ex : toExclude) {
			if (toCheck.equals(ex)) {
				continue elem;
			}
		}

		return toCheck;
	}

	return null;
}

/**
 * Returns {child, key}, child first, for the first child value not excluded, in the map's own
 * iteration order.
 */
public static String @Nullable [] getNextPair(Map<String, String[]> map, String[] toExclude) {
	for (Map.Entry<String, String[]> entry: map.entrySet()) {
		String toVerify = entry.getKey();
		for (String child : entry.getValue()) {
			boolean verify = true;
			for (String ex: toExclude) {
				if (child.equals(ex)) {
					verify = false;
					break;
				}
			}
			// if are no matches
			if (verify) {
				return new String[] {child, toVerify};
			}
		}
	}

	return null;
}

/**
 * Null safe implementation
 *
 * @param array source array
 * @param      <T> array type
 * @return cloned array or null
 */
public static <T> T @Nullable [] getSafeClone(T @Nullable [] array) {
	// Array clone() is shallow, so the elements themselves are shared with the source.
	return array != null ? array.clone() : null;
}

public static int @Nullable [] getSafeClone(int @Nullable [] array) {
	return array != null ? array.clone() : null;
}
}
