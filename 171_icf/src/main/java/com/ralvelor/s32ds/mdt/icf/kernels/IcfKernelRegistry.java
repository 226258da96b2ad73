package com.ralvelor.s32ds.mdt.icf.kernels;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Kernels are looked up by name and type together; when getKernel throws CoreException,
 * getStatus() holds the reason for the failure.
 */
public interface IcfKernelRegistry {
	
	/**
	 * Get the registered kernels
	 * @return kernels
	 */
	Collection<IcfKernel> getKernels();
	
	/**
	 *Get the status of the kernel registry
	 *@return IStatus
	 */
	IStatus getStatus();
	
	/**
	 * Get the kernel with the given name and type.
	 * @param name name of the kernel to return
	 * @param type type of the kernel to be returned
	 * @return IcfKernel
	 * @throws CoreException see {@link IcfKernelRegistry#getStatus()} for details
	 */
	IcfKernel getKernel(String name, IcfKernelType type) throws CoreException;
	
	/**
	 * Get all registered kernels for a specific type.
	 * @param type type of the kernel to be returned
	 * @return kernels of the given type
	 */
	Collection<IcfKernel> getKernels(IcfKernelType type);
}
