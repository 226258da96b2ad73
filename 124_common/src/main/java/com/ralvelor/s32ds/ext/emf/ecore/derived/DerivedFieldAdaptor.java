package com.ralvelor.s32ds.ext.emf.ecore.derived;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Computes the value of a derived feature.
 */
public interface DerivedFieldAdaptor {

	/**
	 * @return true when this adaptor computes the feature
	 */
	boolean isApplicable(EStructuralFeature feature);

	/**
	 * @return the value of the feature for the object
	 */
	Object call(EStructuralFeature feature, EObject eObject);
}
