/*
 * Defines three logging verbosity levels, each pairing a display name with an integer index;
 * getVerbosityTypes returns the names in declaration order, giving ERROR, DEBUG, INFO.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum VolkanoLoggingVerbosityTypes {

	/**
	 * Each index equals the constant's ordinal position.
	 */
	ERROR("ERROR", 0), DEBUG("DEBUG", 1), INFO("INFO", 2);

	private String name;
	private int index;

	VolkanoLoggingVerbosityTypes(String fieldName, int index) {
		this.name = fieldName;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public static List<String> getVerbosityTypes() {
		return Stream.of(VolkanoLoggingVerbosityTypes.values()).map(VolkanoLoggingVerbosityTypes::getName)
				.collect(Collectors.toList());
	}

}
