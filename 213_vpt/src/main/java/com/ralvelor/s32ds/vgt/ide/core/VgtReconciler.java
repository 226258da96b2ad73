package com.ralvelor.s32ds.vgt.ide.core;

import org.eclipse.emf.ecore.EObject;

/**
 * Brings the elements of a semantic model up to date with what they refer to (kernels, graphs).
 */
public interface VgtReconciler {

	/**
	 * @return whether this reconciler handles the given semantic element
	 */
	boolean isApplicable(EObject semanticElement);

	/**
	 * Updates the semantic element and its children.
	 */
	void doUpdate(EObject semanticElement);
}
