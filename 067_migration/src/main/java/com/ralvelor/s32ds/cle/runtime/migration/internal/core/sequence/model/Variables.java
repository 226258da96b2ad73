/*
 * Variables kept in insertion order and looked up by name.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class Variables<T extends Variable<?>> {

	private final List<T> variables = new ArrayList<>();

	public Stream<T> stream() {
		return variables.stream();
	}

	public void add(T variable) {
		variables.add(variable);
	}

	/**
	 * Linear scan that returns the first variable with this name, or null if none; name must be
	 * non-null, since equals is called on it.
	 */
	public T get(String name) {
		return variables.stream().filter(v -> name.equals(v.getName())).findFirst().orElse(null);
	}
}
