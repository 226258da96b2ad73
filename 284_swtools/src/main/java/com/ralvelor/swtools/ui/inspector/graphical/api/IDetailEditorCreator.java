package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.core.items.InspItem;

import java.util.Collection;

/**
 * Interface to create additional editors from master editor
 * 
 * 
 *
 * @param <T>
 */
public interface IDetailEditorCreator<T> {

	/**
	 * @param parent detail pane editor
	 * @param container used to build editors into
	 * @param propertyItem to be display from master editor
	 * @return if returns values then these values will be built into container, otherwise user needs to build detail editor into container
	 */
	Collection<IGraphicalPropertyEditor<T>> createDetailEditor(IGraphicalPropertyEditor<T> parent, T container, InspItem propertyItem);
}
