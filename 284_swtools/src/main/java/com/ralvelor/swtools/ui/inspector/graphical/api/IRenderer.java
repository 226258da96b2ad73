package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;

/**
 * Interface providing UI specific functionality
 * 
 * 
 *
 * @param <T>
 */
@SuppressWarnings("null")
public interface IRenderer<T> {

	/**
	 * Creates standard panel for inspector, with matching layouts etc.
	 * 
	 * @param parent
	 *            to put this panel
	 * @param item
	 *            property, to create panel for this property
	 */
	T createPanel(final T parent, InspItem item);

	/**
	 * Creates standard panel for inspector, with matching layouts etc.
	 * 
	 * @param parent
	 *            to put this folder
	 */
	T createFolder(final T parent);

	/**
	 * Creates standard tab with created item, with matching layouts etc.
	 * 
	 * @param parent
	 *            to put this tab
	 * @param inspItem
	 *            to create tab for
	 */
	T createTab(final T parent, InspItem inspItem);

	/**
	 * creates an editor for provided item and binds it to provided container
	 * 
	 * @param parent
	 *            container to put the editor into
	 * @param item
	 *            item, to create editor for
	 * @param propProvider to access property values
	 * @param masterEditor
	 *            optionally, master editor of a master detail editor
	 * @param bindingStrategy
	 *            optionally, strategy deciding whether the editor is bound
	 *
	 * @return editor bound to valueBindingManager
	 */
	@Nullable
	IGraphicalPropertyEditor<T> createEditor(final T parent, final InspItem item, PropertyProvider propProvider,
			@Nullable IGraphicalPropertyEditor<T> masterEditor, @Nullable IBindingStrategy<T> bindingStrategy);

	/**
	 * dispose callback called from master editor
	 */
	void dispose();
	
	/**
	 * layouts parent which contains painted editors
	 */
	void layout();
}
