/*
 * Represents a reference to a software component with a required name and an optional OSGi
 * version, and Simple XML reads and writes it as a sw_comp_ref element. The version attribute
 * passes through a private string getter and setter pair, so the object itself holds a parsed
 * Version. Equality and hashing combine name and version, so the same name with a different or
 * missing version counts as a different reference.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.osgi.framework.Version;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sw_comp_ref", strict = false)
public class SWComponent {

	@Attribute(name = "name")
	@NonNull
	private String name;

	/** swc version */
	@Nullable
	private Version version;

	@Attribute(name = "version", required = false)
	@Nullable
	private String getVersionString() {
		return version != null ? version.toString() : null;
	}
	
	@Attribute(name = "version", required = false)
	private void setVersionString(@Nullable String newVer) {
		// An empty or null attribute leaves the version null and never reaches the parser; any
		// other text goes to the Version constructor, which throws on a malformed string.
		this.version = !UtilsText.safeString(newVer).isEmpty() ? new Version(newVer) : null;
	}


	public SWComponent(@NonNull String name, @NonNull String versionStr) {
		this.name = name;
		this.version = new Version(versionStr);

	}

	public SWComponent(@NonNull String name, @NonNull Version version) {
		this.name = name;
		this.version = version;
	}
	
	public SWComponent(@NonNull String name) {
		this.name = name;
		this.version = null;
	}

	
	@Deprecated
	protected SWComponent() {
		// Starts with an empty name and no version.
		this("");
	}
	

	@NonNull
	public String getName() {
		return name;
	}

	@Nullable
	public Version getVersion() {
		return version;
	}
	

	@NonNull
	public String getVersionStr() {
		// Gives an empty string instead of null, so toString prints version= with nothing after
		// it.
		return version != null ? UtilsText.safeString(version.toString()) : "";
	}


	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName())
		.append(" [")
		.append("name").append("=").append(name)
		.append(", ")
		.append("version").append("=").append(getVersionStr())
		.append("]")
		.toString();
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		result = prime * result + Objects.hashCode(version);
		return result;
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SWComponent other = (SWComponent) obj;
		if (!name.equals(other.name)) {
			return false;
		}
		if (!Objects.equals(version, other.version)) {
			return false;
		}
		return true;
	}

	
	
	
	
}
