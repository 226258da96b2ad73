/*
 * Immutable value pairing an SDK component ID with its version string, parsing the version into an
 * OSGi Version on demand, with equality and hashing based on both strings.
 */
package com.ralvelor.swtools.sdkproject.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;

import org.osgi.framework.Version;

public class SdkComponentInProject implements ISdkComponentInProject {

	// ==========================================================================

	/** ID of the component */
	@NonNull
	private final String compId;

	/** Version of the component, e.g. "1.0.0" */
	@NonNull
	private final String versionStr;

	public SdkComponentInProject(@NonNull String compId, @NonNull String version) {
		this.compId = compId;
		this.versionStr = version;
	}

	// ==========================================================================

	public String getID() {
		return compId;
	}

	public String getVersionStr() {
		return versionStr;
	}

	@Override
	public Version getVersion() {
		// Parses anew on each call; a string not in major.minor.micro.qualifier form makes the
		// constructor throw IllegalArgumentException.
		return new Version(getVersionStr());
	}

	/**
	 * The component is detected by its id and version only, so no revision is provided.
	 */
	@Override
	public @Nullable String getRevision() {
		return null;
	}

	@Override
	public String toString() {
		// For example, ID "platform.drivers.pit" with version "2.1.1" gives "platform.drivers.pit,
		// v2.1.1".
		return compId + ", " + 'v' + versionStr;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + compId.hashCode();
		result = prime * result + versionStr.hashCode();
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
		// Requires the exact same class rather than instanceof, so a subclass instance never
		// equals this one and equality stays symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SdkComponentInProject other = (SdkComponentInProject) obj;
		if (!compId.equals(other.compId) || !versionStr.equals(other.versionStr)) {
			return false;
		}

		return true;
	}

}
