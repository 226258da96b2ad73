package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorStructureView;

import org.eclipse.core.runtime.IAdaptable;
import org.osgi.service.prefs.Preferences;

/**
 * The inspector of one component: its tree of properties and the custom pages contributed for
 * the component, shown in tabs. Custom pages and structure views get it to work with the
 * inspector they are shown in.
 */
public interface IComponentInspector extends IAdaptable {

	/**
	 * Creates the custom pages again for the current input, e.g. after the set of pages to show
	 * has changed. The selected tab is kept where possible.
	 */
	public void reloadCustomPages();

	/**
	 * @return the custom page in the selected tab, or null
	 */
	public @Nullable IInspectorCustomPage getVisibleCustomPage();

	/**
	 * @return the custom pages currently shown
	 */
	public IInspectorCustomPage[] getActiveCustomPages();

	/**
	 * @return the structure views currently shown; empty when there is none
	 */
	public IInspectorStructureView[] getActiveStructureViews();

	/**
	 * Shows the given input in the current view.
	 * 
	 * @param input
	 *            an item list or an item of the inspector model
	 */
	public void setInputToCurrentView(Object input);

	/**
	 * Returns data the pages of this inspector share under the key.
	 * 
	 * @param key
	 *            key of the data
	 * @return the data, or null when there is none
	 */
	public @Nullable Object getInspectorData(String key);

	/**
	 * Stores data the pages of this inspector share under the key.
	 * 
	 * @param key
	 *            key of the data
	 * @param data
	 *            the data
	 */
	public void setInspectorData(String key, Object data);

	/**
	 * @return the viewer (view) owning this inspector, or null
	 */
	public @Nullable IAdaptable getInspectorViewOwner();

	/**
	 * Refreshes the shown properties and pages from the model.
	 */
	public void refresh();

	/**
	 * Restores the layout of the inspector from the preferences.
	 */
	public void loadPreferences(Preferences pref);

	/**
	 * Stores the layout of the inspector to the preferences.
	 */
	public void savePreferences(Preferences pref);

	/**
	 * Disposes the pages and controls of the inspector.
	 */
	public void dispose();
}
