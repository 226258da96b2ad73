package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.annotation.Nullable;

import java.util.Arrays;

/**
 * The units (bases) a value can be shown in, and the one currently selected. The units are cycled
 * in the given order; selecting a name that is not one of them clears the selection.
 */
public class EnableEnumeration {

	private final String[] values;

	/**
	 * Index of the current value in values, -1 when none is selected.
	 */
	private int currentIndex;

	/**
	 * @param values the available values, in cycling order
	 * @param currentValue the value selected first
	 */
	public EnableEnumeration(String[] values, String currentValue) {
		this.values = Arrays.copyOf(values, values.length);
		this.currentIndex = Arrays.asList(this.values).indexOf(currentValue);
	}

	/**
	 * @return a copy of the available values
	 */
	public String[] getEnabledValues() {
		return Arrays.copyOf(values, values.length);
	}

	/**
	 * @return the selected value, null when none is selected
	 */
	public @Nullable String getCurrentValue() {
		return currentIndex >= 0 ? values[currentIndex] : null;
	}

	/**
	 * Selects the given value; a value that is not available clears the selection.
	 */
	public void setCurrentValue(String value) {
		currentIndex = Arrays.asList(values).indexOf(value);
	}

	/**
	 * Selects the value after the current one, wrapping around to the first. With no selection the
	 * first value is selected.
	 */
	public void nextValue() {
		if (values.length > 0) {
			currentIndex = (currentIndex + 1) % values.length;
		}
	}
}
