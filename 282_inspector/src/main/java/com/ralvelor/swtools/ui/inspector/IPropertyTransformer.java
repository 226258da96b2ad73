package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.swt.widgets.Display;

/**
 * Turns the inspector items of the model into the property views shown by the inspector. To get
 * the transformer for an input use {@link PropertyTransformers}.
 */
public interface IPropertyTransformer {

	/**
	 * Returns the options used for the transformation; see the option bits of the implementation.
	 */
	public int getOptions();

	/**
	 * Transforms the items into property views; children of group items are transformed as well.
	 * 
	 * @param display
	 *            display of the views
	 * @param items
	 *            the items to transform
	 * @param options
	 *            option bits of the transformation
	 * @return the transformed property views
	 */
	public IPropertyView[] transformPEProperties(Display display, InspItem[] items, int options);

	/**
	 * Transforms one item into a property view, without its children.
	 * 
	 * @param display
	 *            display of the view
	 * @param item
	 *            the item to transform
	 * @param options
	 *            option bits of the transformation
	 * @return the transformed property view
	 */
	public IPropertyView transformOneProperty(Display display, InspItem item, int options);

	/**
	 * Reuses the previous property views for the properties that are still present in the newly
	 * transformed data.
	 * 
	 * @param newTransformedData
	 *            newly transformed data
	 * @param prevTransformedData
	 *            previously transformed data, may be null
	 * @return the data to show
	 */
	public Object[] smartUpdatePropertyList(Object[] newTransformedData, Object[] prevTransformedData);
}
