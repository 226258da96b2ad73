package com.ralvelor.swtools.sdkproject.opencmsis.cgen.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * One file listed in a group of the cgen file; the name is its path relative to the cgen file's
 * folder, with '/' separators.
 */
public class File {

	private final String name;

	public File(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof File)) {
			return false;
		}
		return Objects.equals(name, ((File) obj).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
