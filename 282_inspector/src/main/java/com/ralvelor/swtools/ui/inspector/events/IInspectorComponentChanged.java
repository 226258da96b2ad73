package com.ralvelor.swtools.ui.inspector.events;

/**
 * Action contributed to the inspector view (extension element "action"), told in its own thread
 * whenever the view shows another component.
 */
public interface IInspectorComponentChanged {

	/**
	 * Called after the inspector view has changed the component it shows.
	 * 
	 * @param component
	 *            the owner of the inspector now shown, null when nothing is shown
	 */
	public void componentChanged(Object component);
}
