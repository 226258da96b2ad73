package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Simple holder of a (strong) reference to an object that is always set. Used e.g. as an in-out parameter: the
 * called method reads the object and may replace it.
 *
 * @param <T> type of the referenced object
 */
public class HardReferenceNonNull<T> {

	private @NonNull T value;

	/**
	 * @param value initially referenced object
	 */
	public HardReferenceNonNull(@NonNull T value) {
		this.value = value;
	}

	/**
	 * @return the referenced object
	 */
	public @NonNull T get() {
		return value;
	}

	/**
	 * @param value object to reference
	 */
	public void set(@NonNull T value) {
		this.value = value;
	}
}
