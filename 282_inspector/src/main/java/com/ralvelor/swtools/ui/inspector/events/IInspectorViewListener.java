package com.ralvelor.swtools.ui.inspector.events;

/**
 * Listener registered on the inspector view, told whenever the view shows another
 * component.
 */
public interface IInspectorViewListener {

	/**
	 * Called after the inspector view has changed the component it shows.
	 * 
	 * @param component
	 *            the owner of the inspector now shown, null when nothing is shown
	 */
	public void componentChanged(Object component);
}
