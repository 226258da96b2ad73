package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A board the SDK supports, and the id of the device on it.
 */
public class BoardType extends IdentifiableType {

	protected String device;

	/**
	 * @return the id of the device on the board
	 */
	public String getDevice() {
		return device;
	}

	public void setDevice(String value) {
		this.device = value;
	}
}
