// Stand-in for the Sirius properties core's TransformationCache (no registry serves Sirius):
// remembers which element a description was turned into.
package org.eclipse.sirius.properties.core.api;

import java.util.HashMap;
import java.util.Map;

public class TransformationCache {

	private final Map<Object, Object> transformed = new HashMap<>();

	/**
	 * Records that the input was turned into the output, replacing an earlier record.
	 */
	public void put(Object input, Object output) {
		transformed.put(input, output);
	}

	/**
	 * Returns what the input was turned into, or null when it was not.
	 */
	public Object get(Object input) {
		return transformed.get(input);
	}
}
