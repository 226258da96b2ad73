// Stand-in for CDT's CSourceEntry: a source folder entry, its path and exclusion patterns.
package org.eclipse.cdt.core.settings.model;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

public final class CSourceEntry implements ICSourceEntry {

	private final IPath fullPath;
	private final IPath[] exclusionPatterns;
	private final int flags;

	public CSourceEntry(IFolder folder, IPath[] exclusionPatterns, int flags) {
		this(folder.getFullPath(), exclusionPatterns, flags | VALUE_WORKSPACE_PATH);
	}

	public CSourceEntry(IPath fullPath, IPath[] exclusionPatterns, int flags) {
		this.fullPath = fullPath;
		this.exclusionPatterns = exclusionPatterns != null ? exclusionPatterns.clone() : new IPath[0];
		this.flags = flags;
	}

	public CSourceEntry(String value, IPath[] exclusionPatterns, int flags) {
		this(IPath.fromPortableString(value), exclusionPatterns, flags);
	}

	@Override
	public int getKind() {
		return SOURCE_PATH;
	}

	@Override
	public String getName() {
		return fullPath.toString();
	}

	@Override
	public String getValue() {
		return fullPath.toString();
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public IPath getFullPath() {
		return fullPath;
	}

	@Override
	public IPath[] getExclusionPatterns() {
		return exclusionPatterns.clone();
	}

	@Override
	public boolean equalsByName(ICSettingEntry entry) {
		return entry != null && entry.getKind() == getKind() && Objects.equals(entry.getName(), getName());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CSourceEntry other && other.fullPath.equals(fullPath) && other.flags == flags
				&& Arrays.equals(other.exclusionPatterns, exclusionPatterns);
	}

	@Override
	public int hashCode() {
		return fullPath.hashCode() * 31 + flags;
	}

	@Override
	public String toString() {
		return "CSourceEntry [" + fullPath + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
