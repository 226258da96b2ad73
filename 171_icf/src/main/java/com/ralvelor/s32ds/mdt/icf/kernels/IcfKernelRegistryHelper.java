package com.ralvelor.s32ds.mdt.icf.kernels;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Helper class used to uniquely map a ICF resource that supports ICF expressions
 * to a model object of the resource.
 *
 * @param <T> type of the model object describing a ICF expression enabled resource
 */
public interface IcfKernelRegistryHelper<T extends EObject> {
	
	/**
	 * Get the kernel roots related to resource from which the model object was loaded.
	 * @param model
	 * @return list of {@link IcfKernelRoot}. Empty list if no roots defined for the resource.
	 */
	List<IcfKernelRoot> getKernelRoots(T model);
}
