package com.ralvelor.s32ds.mdt.icf.kernels;

import com.ralvelor.s32ds.mdt.icf.internal.kernels.IcfKernelRegistryManagerImpl;

import org.eclipse.emf.ecore.EObject;

/**
 * Factory class to create an instance of {@link IcfKernelRegistryManager}.
 *
 */
public class IcfKernelRegistryManagerFactory {
	
	/**
	 * Holds only the static create method and is never instantiated.
	 */
	private IcfKernelRegistryManagerFactory() {
		//Do nothing
	}
	
	/**
	 * Each call builds a new manager around the given helper.
	 */
	public static <T extends EObject> IcfKernelRegistryManager<T> create(IcfKernelRegistryHelper<T> registryHelper) {
		return new IcfKernelRegistryManagerImpl<>(registryHelper);
	}
	
}
