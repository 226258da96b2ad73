package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A core of a device: its kind and, in a multi-core device, its role (e.g. "primary").
 */
public class CoreType extends IdentifiableType {

	protected CoreTypeEnum type;
	protected String role;

	public CoreTypeEnum getType() {
		return type;
	}

	public void setType(CoreTypeEnum value) {
		this.type = value;
	}

	/**
	 * @return the role of the core in its device, or null when the device gives none
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}
}
