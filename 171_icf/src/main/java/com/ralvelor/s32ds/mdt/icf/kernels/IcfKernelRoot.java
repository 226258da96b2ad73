package com.ralvelor.s32ds.mdt.icf.kernels;

/**
 * Root where the kernels are located.
 */
public interface IcfKernelRoot {

	/**
	 * Get the path of the root.
	 * @return path
	 */
	String getPath();
}
