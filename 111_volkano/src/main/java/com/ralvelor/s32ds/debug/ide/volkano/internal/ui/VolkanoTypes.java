/*
 * Describes kinds of input values, each with a display name, its accepted lengths and whether it
 * is read from a file. Constants declared with a server-side name are register types, and
 * getRegistrationTypes and findRegisterTypeByName look only at those four.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum VolkanoTypes {

	ADKP_VALUE("ADKP", "ADKP", new int[]{16, 32}, false),
	ADKP_WRAPPED_FILE("Wrapped ADKP from file", "ADKP", new int[]{256}, true),
	KUID_VALUE("Wrapped KUID", "kUID", new int[]{256}, false),
	KUID_FILE("Wrapped KUID from file", "kUID", new int[]{256}, true ),
	SOC_UID("UID", new int[]{ 8, 16 }, false),
	COMMON_FILE_INFO("File content", new int[] { 256 }, true);

	private String name;
	private String serverSideName;
	private int[] validLengths;
	private boolean isFile;
	private boolean isRegisterType;

	/**
	 * Chains to the three-argument constructor, then adds the server-side name and marks the
	 * constant as a register type.
	 */
	VolkanoTypes(String fieldName, String serverSideName, int[] lengths, boolean isFile) {
		this(fieldName, lengths, isFile);
		this.serverSideName = serverSideName;
		this.isRegisterType = true;
	}

	/**
	 * Called alone it leaves serverSideName null and isRegisterType false, as for SOC_UID and
	 * COMMON_FILE_INFO.
	 */
	VolkanoTypes(String fieldName, int[] lengths, boolean isFile) {
		this.name = fieldName;
		this.validLengths = lengths;
		this.isFile = isFile;
	}

	public String getName() {
		return name;
	}

	public String getServerSideName() { return serverSideName; }

	public int[] getValidLengths() {
		return validLengths;
	}

	public boolean isFile() {
		return isFile;
	}

	public boolean isRegisterType() { return isRegisterType; }

	public static List<String> getRegistrationTypes() {
		return Stream.of(VolkanoTypes.values()).filter(VolkanoTypes::isRegisterType).map(VolkanoTypes::getName).collect(Collectors.toList());
	}

	public static VolkanoTypes findRegisterTypeByName(String name) {
		// Matches display names ignoring case, so "wrapped kuid" finds KUID_VALUE; returns null
		// when nothing matches, including for "UID", which is not a register type.
		return Stream.of(VolkanoTypes.values()).filter(type -> type.isRegisterType && type.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

}
