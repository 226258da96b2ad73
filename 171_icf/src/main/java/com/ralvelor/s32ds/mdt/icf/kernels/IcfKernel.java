package com.ralvelor.s32ds.mdt.icf.kernels;

import java.nio.file.Path;

/**
 * Definition of a kernel of an ICF expression.
 */
public interface IcfKernel {

	/**
	 * Name and type together are the key IcfKernelRegistry.getKernel looks up.
	 */
	String getName();
	IcfKernelType getType();
	Path getPath();
}
