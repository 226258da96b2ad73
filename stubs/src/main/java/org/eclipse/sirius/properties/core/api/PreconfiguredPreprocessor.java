// Stand-in for the Sirius properties core's PreconfiguredPreprocessor (no registry serves
// Sirius): prepares descriptions of one model class before they are converted, by working on a
// copy so that the original description stays as it was.
package org.eclipse.sirius.properties.core.api;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PreconfiguredPreprocessor<T extends EObject> {

	private final Class<T> descriptionClass;

	private final EClass eClass;

	public PreconfiguredPreprocessor(Class<T> descriptionClass, EClass eClass) {
		this.descriptionClass = descriptionClass;
		this.eClass = eClass;
	}

	/**
	 * Tells whether the description is of this preprocessor's model class.
	 */
	public boolean canHandle(EObject description) {
		return description != null && description.eClass() == eClass;
	}

	/**
	 * Returns a copy of the description for the conversion, recorded in the cache, or null when
	 * this preprocessor does not handle it.
	 */
	public T process(EObject description, TransformationCache cache) {
		if (!canHandle(description)) {
			return null;
		}
		T copy = descriptionClass.cast(EcoreUtil.copy(description));
		cache.put(description, copy);
		return copy;
	}
}
