/*
 * Holds an SDK package's version and configuration hash as two XML attributes, "version" and
 * "configuration", each starting as an empty string and read or replaced directly by the
 * accessors.
 */
package com.ralvelor.swtools.provider.configuration.storage.common;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Deprecated
@Root(strict=false)
public class StorageSdkPackage {

	static final long serialVersionUID = 1L;

	@NonNull @Attribute(name="version")
	private String version = "";

	@NonNull @Attribute(name="configuration")
	String configurationHash = "";

	/**
	 * Leaves both fields at their empty defaults; it is package-private, so outside code cannot
	 * build one directly.
	 */
	@Deprecated
	StorageSdkPackage() {
		// Empty
	}

	@Deprecated
	public @NonNull String getVersion() {
		return this.version;
	}

	@Deprecated
	public void setVersion(@NonNull String version) {
		this.version = version;
	}


	@Deprecated
	public @NonNull String getCfgHash() {
		return this.configurationHash;
	}

	@Deprecated
	public void setCfgHash(@NonNull String hash) {
		this.configurationHash = hash;
	}

	@Override @Deprecated
	public String toString() {
		return "StorageSdkPackage [version=" + version + ", configurationHash=" + configurationHash + "]";
	}

}
