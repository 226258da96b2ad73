package com.ralvelor.swtools.ui.inspector;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The view showing the inspector of a component. Editors and pages reach it, e.g., to show another
 * component in it.
 */
public interface IInspectorPluginViewer extends IAdaptable {

	/**
	 * Shows the inspector of the given object (e.g. a component or a bean) in the view.
	 * 
	 * @param obj
	 *            the object to show, null to show nothing
	 */
	public void setInspectorData(Object obj);

	/**
	 * @return the inspector shown in the view
	 */
	public IComponentInspector getInspector();

	/**
	 * @return whether the new (graphical) inspector replaces the standard one
	 */
	public boolean isNewInspectorEnabled();
}
