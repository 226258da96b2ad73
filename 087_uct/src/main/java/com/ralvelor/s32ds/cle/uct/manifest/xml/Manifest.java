package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * The root element of an SDK manifest.
 */
public class Manifest {

	protected String version;

	/**
	 * @return the version of the SDK the manifest describes
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}
}
