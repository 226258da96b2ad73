/*
 * Holds an SDK component identifier with an optional version string and revision, and exposes them
 * through the toolchain-project component interface. Values are fixed at construction, and
 * getVersion() parses the string into an OSGi Version on each call. equals and hashCode compare
 * all three fields, so instances behave consistently as set or map keys.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;

import java.util.Objects;

import org.osgi.framework.Version;

public class SdkComponentInProject implements ISdkComponentInProject {

	private final @NonNull String compId;
	private final @Nullable String versionStr;
	private final @Nullable String revisionStr;

	public SdkComponentInProject(@NonNull String compId, @Nullable String version) {
		super();
		this.compId = compId;
		versionStr = version;
		// The only constructor leaves the revision null. toString therefore never adds a bracketed
		// part, and equals always finds the revisions equal.
		revisionStr = null;
	}

	public String getID() {
		return compId;
	}

	public String getVersionStr() {
		return versionStr;
	}

	@Override
	public Version getVersion() {
		String strVersion = getVersionStr();
		// A null string gives null. A string that Version rejects, such as "1.x", throws
		// IllegalArgumentException.
		return strVersion != null ? new Version(strVersion) : null;
	}

	@Override
	public @Nullable String getRevision() {
		return revisionStr;
	}

	@Override
	public String toString() {
		// For example, id "gpio" with version "2.1.0" prints "gpio, v2.1.0".
		return compId + ", " + 'v' + UtilsText.safeString(versionStr)
				+ (revisionStr != null ? "[" + revisionStr + "]" : "");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + compId.hashCode();
		result = prime * result + Objects.hashCode(versionStr);
		result = prime * result + Objects.hashCode(revisionStr);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SdkComponentInProject other = (SdkComponentInProject) obj;
		if (!compId.equals(other.compId))
			return false;
		if (!Objects.equals(versionStr, other.versionStr))
			return false;
		if (!Objects.equals(revisionStr, other.revisionStr))
			return false;
		return true;
	}

}
