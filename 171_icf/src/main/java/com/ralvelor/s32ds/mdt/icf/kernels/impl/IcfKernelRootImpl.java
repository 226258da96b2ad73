/*
 * Wraps a kernel root path string with value semantics. Equality and the hash follow the string
 * alone, and the text form is the string itself.
 */
package com.ralvelor.s32ds.mdt.icf.kernels.impl;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRoot;

import java.util.Objects;

/**
 * A directory kernels are searched in; the path may start with a variable reference.
 */
public class IcfKernelRootImpl implements IcfKernelRoot {

	private final String path;

	public IcfKernelRootImpl(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public int hashCode() {
		// A null path hashes to 0 and is equal to any other root whose path is null.
		return Objects.hashCode(path);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IcfKernelRootImpl)) {
			return false;
		}
		return Objects.equals(path, ((IcfKernelRootImpl) obj).path);
	}

	@Override
	public String toString() {
		return path;
	}
}
