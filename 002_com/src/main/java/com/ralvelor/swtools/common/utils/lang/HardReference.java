package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Simple holder of a (strong) reference to an object, which may be unset.
 *
 * @param <T> type of the referenced object
 */
public class HardReference<T> {

	private @Nullable T value;

	/**
	 * Creates a reference to nothing.
	 */
	public HardReference() {
		value = null;
	}

	/**
	 * @return the referenced object, or null if none is set
	 */
	public @Nullable T get() {
		return value;
	}

	/**
	 * @param value object to reference, or null to clear the reference
	 */
	public void set(@Nullable T value) {
		this.value = value;
	}
}
