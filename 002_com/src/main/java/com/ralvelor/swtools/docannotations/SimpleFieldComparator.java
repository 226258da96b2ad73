package com.ralvelor.swtools.docannotations;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Orders fields by their simple names.
 */
public class SimpleFieldComparator implements Comparator<Field> {

	@Override
	public int compare(Field o1, Field o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
