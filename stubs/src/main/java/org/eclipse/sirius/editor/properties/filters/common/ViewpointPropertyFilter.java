// Stand-in for the Sirius description editor's ViewpointPropertyFilter (no registry serves
// Sirius): a properties view filter that shows a property section for the elements having its
// feature.
package org.eclipse.sirius.editor.properties.filters.common;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IFilter;

public abstract class ViewpointPropertyFilter implements IFilter {

	/**
	 * Returns the feature that the filtered section edits.
	 */
	protected abstract EStructuralFeature getFeature();

	/**
	 * Tells whether the element is of the type whose section this filter shows.
	 */
	protected abstract boolean isRightInputType(Object object);

	/**
	 * Passes an element, or what it adapts to as a model object, of the right type whose class
	 * has the feature.
	 */
	@Override
	public boolean select(Object toTest) {
		Object input = toTest instanceof EObject ? toTest : Adapters.adapt(toTest, EObject.class);
		if (input == null || !isRightInputType(input)) {
			return false;
		}
		EStructuralFeature feature = getFeature();
		return feature != null && ((EObject) input).eClass().getEAllStructuralFeatures().contains(feature);
	}
}
