package com.elnerix.s32ds.cross.core.model.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One core of a processor in the hardware model, with its values (e.g. "index") by name.
 */
public class CoreData {

	private final String id;
	private final Map<String, String> values = new HashMap<String, String>();

	public CoreData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	/**
	 * The value read as an int; the default when the core has no such value or it is not a
	 * number.
	 */
	public int getIntValue(String name, int defaultValue) {
		String value = values.get(name);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
