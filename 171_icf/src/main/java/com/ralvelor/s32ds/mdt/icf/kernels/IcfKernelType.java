package com.ralvelor.s32ds.mdt.icf.kernels;

/**
 * Type of ICF kernels that can be used in ICF expressions.
 *
 */
public enum IcfKernelType {
	/**
	 * IcfKernelRegistry lookups take this type alongside the kernel name.
	 */
	SCALAR,
	VECTOR;
}
