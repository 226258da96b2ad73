package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;

/**
 * Defines interface which shall be implemented by all property editors.
 * 
 * 
 *
 * @param <T>
 *            class of container, which will be used to create editor w.r.t.
 *            layouting api
 */
public interface IGraphicalPropertyEditor<T> {

	/**
	 * provides an input item which represents the bound component property
	 */
	void setInput(InspItem item);

	/**
	 * @return an input item which represents the bound component property
	 */
	InspItem getInput();

	/**
	 * provides a property provider which is used to access component details
	 */
	void setPropertyProvider(PropertyProvider propPrv);

	/**
	 * provides a renderer
	 */
	void setRenderer(IRenderer<T> renderer);

	/**
	 * Creates top level control with all necessary controls in it
	 * 
	 * @param parentContainer
	 *            of the control
	 * @return creates a top level control of the editor and returns it as
	 *         Object as SWT and other UI toolkits don't implement common java
	 *         interface ancestor and we want to avoid generics such as SWTEditor<T
	 *         extends Control>
	 */
	Object createControl(T parentContainer);

	/**
	 * @return some parent container of this editor. Usefull to get access to parent
	 *         panel as T itself is not necessarily unique for any given editor
	 */
	@Nullable
	T getContainer();

	/**
	 * Returns control which needs to be disposed if this editor is removed from the
	 * page or if the page is re-initialized.
	 * 
	 * @return the top control that is used by this editor or null if there is no
	 *         control belonging to this editor.
	 */
	@Nullable
	Object getEditControl();
	
	/**
	 * disposes itself, dispose is propagated to all children
	 */
	void dispose();

	/**
	 * calls bindValues on value binding changeManager, registered during editor
	 * creation
	 */
	void bindValues();
}
