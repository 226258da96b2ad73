package com.ralvelor.swtools.docannotations;

import java.util.Comparator;

/**
 * Orders classes by their simple names.
 */
public class SimpleClassComparator implements Comparator<Class<?>> {

	@Override
	public int compare(Class<?> o1, Class<?> o2) {
		return o1.getSimpleName().compareTo(o2.getSimpleName());
	}
}
