package com.ralvelor.s32ds.mdt.ide.core.usages;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * Finds the model elements that use a semantic element, such as the graphs running a kernel.
 */
public interface SemanticUsagesFinder {

	/**
	 * @return whether this finder searches usages of the element
	 */
	boolean isApplicable(EObject eObject);

	/**
	 * @return the elements using the given one; empty, never null, when there are none
	 */
	List<EObject> find(EObject eObject, IProgressMonitor monitor);
}
