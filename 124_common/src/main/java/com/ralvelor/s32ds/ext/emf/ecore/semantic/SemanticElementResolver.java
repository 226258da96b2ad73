package com.ralvelor.s32ds.ext.emf.ecore.semantic;

import org.eclipse.emf.ecore.EObject;

/**
 * Resolves an element, for instance one shown by an editor, to the semantic element it stands for.
 */
public interface SemanticElementResolver {

	/**
	 * @return the semantic element of the given element, or the element itself when it is one
	 */
	EObject resolveSemanticElement(EObject element);
}
