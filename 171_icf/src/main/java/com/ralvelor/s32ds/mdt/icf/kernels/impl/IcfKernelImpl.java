/*
 * Immutable value object for a kernel that was found. Two instances are equal exactly when name,
 * type and path all match, and hashCode hashes those same three fields. That keeps it consistent
 * for hash sets and maps.
 */
package com.ralvelor.s32ds.mdt.icf.kernels.impl;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A kernel found in a kernel root: its name, its type and the file defining it.
 */
public class IcfKernelImpl implements IcfKernel {

	private final String name;
	private final IcfKernelType type;
	private final Path path;

	public IcfKernelImpl(String name, IcfKernelType type, Path path) {
		this.name = name;
		this.type = type;
		this.path = path;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IcfKernelType getType() {
		return type;
	}

	@Override
	public Path getPath() {
		return path;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, type, path);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IcfKernelImpl)) {
			return false;
		}
		IcfKernelImpl other = (IcfKernelImpl) obj;
		// A null name or path is equal only to another null, and the type is compared by identity.
		return Objects.equals(name, other.name) && type == other.type && Objects.equals(path, other.path);
	}

	@Override
	public String toString() {
		// Formats as the name, then the type in parentheses, then the path. Any null field prints
		// as null.
		return name + " (" + type + ") " + path; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
