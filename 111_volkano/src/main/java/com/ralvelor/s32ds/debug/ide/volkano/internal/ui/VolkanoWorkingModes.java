/*
 * Lists three working modes with display names and indexes; getWorkingModes returns the names
 * without Server, so callers get Managed and Client only.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum VolkanoWorkingModes {
	
	MANAGED_MODE("Managed", 0), 
	CLIENT_MODE("Client", 1), 
	SERVER_MODE("Server", 2);
	
	private String name;
	private int index;
	
	VolkanoWorkingModes(String fieldName, int index) {
		this.name = fieldName;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}
	
	/**
	 * Keeps every name except SERVER_MODE's, compared ignoring case.
	 */
	private static boolean workingModeFilter(String workingMode) {
		return !workingMode.equalsIgnoreCase(SERVER_MODE.getName());
	}
	
	public static List<String> getWorkingModes() {
		return Stream.of(VolkanoWorkingModes.values()).map(VolkanoWorkingModes::getName).filter(VolkanoWorkingModes::workingModeFilter).collect(Collectors.toList());
	}
	
}
