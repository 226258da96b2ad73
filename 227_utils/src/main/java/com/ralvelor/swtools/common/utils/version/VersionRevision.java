/*
 * Pairs an OSGi Version with an optional revision string and gives the pair value semantics: two
 * instances are equal only when both parts match.
 */
package com.ralvelor.swtools.common.utils.version;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.osgi.framework.Version;

public class VersionRevision {
	
	@NonNull private Version version;
	@Nullable private String revision;
	
	public VersionRevision(@NonNull Version version, @Nullable String revision) {
		super();
		this.version = version;
		this.revision = revision;
	}
	
	public @NonNull Version getVersion() {
		return version;
	}

	public @Nullable String getRevision() {
		return revision;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof VersionRevision)) {
			return false;
		}
		
		VersionRevision other = (VersionRevision) obj;
		
		if (!Objects.equals(version, other.version)) {
			return false;
		}
		// A null revision matches only another null revision, since Objects.equals treats two
		// nulls as equal.
		if (!Objects.equals(revision, other.revision)) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, revision);
	}
	
	@Override
	public @NonNull String toString() {
		// A null revision prints as the text null, for example VersionRevision[1.2.0: null].
		return new StringBuilder()
			.append(VersionRevision.class.getSimpleName())
			.append("[")
			.append(version.toString())
			.append(": ")
			.append(revision)
			.append("]")
			.toString();
	}

}
