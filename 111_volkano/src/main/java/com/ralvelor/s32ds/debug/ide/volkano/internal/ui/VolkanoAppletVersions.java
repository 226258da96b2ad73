package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

/**
 * Represents the supported Volkano applets and their versions.
 */
public enum VolkanoAppletVersions {

	/**
	 * Version 0.0.
	 */
	v0(0.0f),
	
	/**
	 * Version 1.1.
	 */
	v1_1(1.1f), 
	
	/**
	 * Version 1.2.
	 */
	v1_2(1.2f), 
	
	/**
	 * Version 1.3.
	 */
	v1_3(1.3f);
	
	/**
	 * Constants are declared in ascending version order, so ordinal order matches numeric order.
	 */
	private float version;
	
	VolkanoAppletVersions(float version) {
		this.version = version;
	}
	
	/**
	 * Returns the version as a float.
	 * @return the version.
	 */
	public float getVersion() {
		return version;
	}
}
