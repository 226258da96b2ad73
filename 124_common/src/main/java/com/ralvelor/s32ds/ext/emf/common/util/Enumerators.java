/*
 * Reads the name, literal or integer value of an object when it is an EMF Enumerator, otherwise
 * returning a caller-given default; the one-argument forms use the class's own defaults.
 */
package com.ralvelor.s32ds.ext.emf.common.util;

import org.eclipse.emf.common.util.Enumerator;

public class Enumerators {
	private static final String NAME_DEFAULT = ""; //$NON-NLS-1$
	private static final String LITERAL_DEFAULT = ""; //$NON-NLS-1$
	/**
	 * Default for non-Enumerator input; null input also gets it, since instanceof is false for
	 * null.
	 */
	private static final int VALUE_DEFAULT = -1;
	
	public static String extractName(Object o) {
		return extractName(o, NAME_DEFAULT);
	}
	
	/**
	 * The default may itself be null; it is returned as given.
	 */
	public static String extractName(Object o, String defaults) {
		if (o instanceof Enumerator) {
			Enumerator enumerator = (Enumerator)o;
			return enumerator.getName();
		}
		return defaults;
	}
	
	public static String extractLiteral(Object o) {
		return extractLiteral(o, LITERAL_DEFAULT);
	}
	
	public static String extractLiteral(Object o, String defaults) {
		if (o instanceof Enumerator) {
			Enumerator enumerator = (Enumerator)o;
			return enumerator.getLiteral();
		}
		return defaults;
	}
	
	public static int extractValue(Object o) {
		return extractValue(o, VALUE_DEFAULT);
	}
	
	public static int extractValue(Object o, int defaults) {
		if (o instanceof Enumerator) {
			Enumerator enumerator = (Enumerator)o;
			return enumerator.getValue();
		}
		return defaults;
	}
}
