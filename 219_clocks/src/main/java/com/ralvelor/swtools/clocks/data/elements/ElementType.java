/*
 * Kinds of clock element, each with a lowercase label. toString returns that label and equalsName
 * compares a string with it exactly, so DFSPrescaler.getType reports "dfs".
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.common.utils.NonNull;

public enum ElementType {
	CLOCK_SOURCE("clock source"),
	CLOCK_ENABLE("gate"),
	CLOCK_SELECT("selector"),
	PRESCALER("prescaler"),
	DFS_PRESCALER("dfs"),
	PLL("pll"),
	FLL("fll"),
	COMPONENT_OUTPUT("component output"),
	CLOCK_OUTPUT("clock output"),
	OTHER("other");

	@NonNull
	private final String name;

	ElementType(@NonNull String name) {
		this.name = name;
	}

	public boolean equalsName(@NonNull String otherName) {
		return name.equals(otherName);
	}

	@Override
	public @NonNull String toString() {
		return name;
	}
}
