/*
 * Sorts reflected methods alphabetically by name, so overloads sharing one name compare as equal.
 */
package com.ralvelor.swtools.docannotations;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders methods by their simple names.
 */
public class SimpleMethodComparator implements Comparator<Method> {

	@Override
	public int compare(Method o1, Method o2) {
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
		return o1.getName().compareTo(o2.getName());
	}
}
