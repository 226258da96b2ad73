package com.ralvelor.s32ds.mdt.ide.validation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Gives the labels of attributes and classes as validation messages show them.
 */
public interface MdtValidatorNameProvider {

	/**
	 * @return the label of the attribute of the context object, or null when the provider has none
	 */
	String getAttributeName(EObject context, EAttribute eAttribute);

	/**
	 * @return the label of the class of the context object, or null when the provider has none
	 */
	String getClassName(EObject context, EClass eClass);
}
