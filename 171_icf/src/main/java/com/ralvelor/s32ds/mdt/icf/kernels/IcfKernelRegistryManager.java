package com.ralvelor.s32ds.mdt.icf.kernels;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

/**
 * Manager for {@link IcfKernelRegistry}
 * 
 * 
 * @param <T> type of the model object describing a ICF expression enabled resource
 */
public interface IcfKernelRegistryManager<T extends EObject> {
	
	/**
	 * Get the ICF kernel registry related to the resource the model object is loaded from.
	 * @param model
	 * @return ICF kernel registry
	 */
	IcfKernelRegistry getKernelRegistry(T model);
	
	/**
	 * Checks if a resource specified by the path can be added to the roots defined for the resource.
	 * @param model 
	 * @param path
	 * @return {@code Status.OK_STATUS} if the root can be added. Any other status otherwise
	 */
	IStatus canAddRoot(T model, String path);
	
	/**
	 * Get the kernel roots related to resource from which the model object was loaded.
	 * @param model
	 * @return list of {@link IcfKernelRoot}. Empty list if no roots defined for the resource.
	 */
	List<IcfKernelRoot> getKernelRoots(T model);
	
}
