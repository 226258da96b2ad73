/*
 * Pairs an OSGi Version with an optional revision string, so that two instances are equal only
 * when both the version and the revision match, with two null revisions counting as equal.
 */
package com.ralvelor.swtools.common.utils.version;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.osgi.framework.Version;

/**
 * Class that combines {@link Version} class and Revision String.
 */
public class VersionRevision
{
	@NonNull
	private Version	version;
	/**
	 * May be null; toString then prints it as "null", so version 1.2.3 with no revision gives
	 * "VersionRevision[1.2.3: null]".
	 */
	@Nullable
	private String	revision;
	
	public VersionRevision(@NonNull Version version, @Nullable String revision)
	{
		this.version = version;
		this.revision = revision;
	}
	
	public @NonNull
	Version getVersion()
	{
		return version;
	}
	
	public @Nullable
	String getRevision()
	{
		return revision;
	}
	
	@Override
	public boolean equals(@Nullable
	Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// The instanceof test also accepts subclasses of this class.
		if (obj instanceof VersionRevision == false)
		{
			return false;
		}
		final VersionRevision other = (VersionRevision) obj;
		if (Objects.equals(version, other.version) == false)
		{
			return false;
		}
		if (Objects.equals(revision, other.revision) == false)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal instances get equal hash
		// codes.
		return Objects.hash(version, revision);
	}
	
	@Override
	public @NonNull
	String toString()
	{
		return new StringBuilder() //
				.append(VersionRevision.class.getSimpleName()) //
				.append("[") //
				.append(version.toString()) //
				.append(": ") //
				.append(revision) //
				.append("]")//
				.toString();
	}
	
}
