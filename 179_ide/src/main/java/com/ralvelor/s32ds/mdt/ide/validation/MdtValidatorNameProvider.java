package com.ralvelor.s32ds.mdt.ide.validation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Gives the label of an attribute as validation messages show it.
 */
public interface MdtValidatorNameProvider {

	/**
	 * @return the label of the attribute of the context object, or null when the provider has none
	 */
	String getAttributeName(EObject context, EAttribute eAttribute);
}
