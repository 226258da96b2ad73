/*
 * Proposes an unused name by appending the lowest free counter to a base; the list overload
 * gathers each definition's name into a set and delegates to the set overload.
 */
package com.ralvelor.s32ds.gte.apuflow;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApuDefinitions {

	private static String PATTERN_DEFAULT = "%s%s"; //$NON-NLS-1$

	public static <D extends ApuDefinition> String proposeName(String base, List<D> definitions) {
		Set<String> defined = new HashSet<>();
		for (D definition : definitions) {
			defined.add(definition.getName());
		}
		return proposeName(base, defined);
	}

	public static String proposeName(String base, Set<String> defined) {
		int index = 0;
		String proposed = String.format(PATTERN_DEFAULT, base, index);
		if (defined != null && !defined.isEmpty()) {
			// Counting up from 0, base "apu" with {"apu0","apu1"} gives "apu2"; a null or empty
			// set gives "apu0".
			while (defined.contains(proposed)) {
				index++;
				proposed = String.format(PATTERN_DEFAULT, base, index);
			}
		}
		return proposed;
	}
}
