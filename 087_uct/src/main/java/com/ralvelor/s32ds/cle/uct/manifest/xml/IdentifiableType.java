package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * An element of an SDK manifest that has an identifier: its id, short and full names and version,
 * as the manifest gives them.
 */
public class IdentifiableType {

	protected String id;
	protected String name;
	protected String fullName;
	protected String version;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String value) {
		this.fullName = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}
}
