package com.ralvelor.swtools.ui.inspector.ui;

import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The Interface IInspectorCustomPageFilter.
 */
public interface IInspectorCustomPageFilter {
	/**
	 * Filter pages given by given page descriptors. Return filtered and adapted Pages
	 * 
	 * @param page The page descriptors to be filtered and adapted
	 * @param compositeOfSelection the composite of selection
	 * @return the collection
	 */
	Collection<? extends IInspectorCustomPage> getPagesToFilter(
			Collection<InspectorCustomPageDescriptor> page,
			IAdaptable compositeOfSelection);
}
