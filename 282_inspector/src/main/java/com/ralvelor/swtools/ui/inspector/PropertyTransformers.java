package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ui.inspector.properties.PropertyTransformer;

/**
 * Gives the transformer turning an inspector input (an item list or an item) into property views.
 */
public class PropertyTransformers {

	private PropertyTransformers() {
	}

	/**
	 * Returns the transformer for the given input. All inputs of the inspector are items of the
	 * model, which the shared {@link PropertyTransformer} handles.
	 * 
	 * @param inputElement
	 *            the input to transform
	 * @return the transformer
	 */
	public static @NonNull IPropertyTransformer getPropertyTransformer(Object inputElement) {
		PropertyTransformer transformer = PropertyTransformer.getInstance();
		assert transformer != null;
		return transformer;
	}
}
