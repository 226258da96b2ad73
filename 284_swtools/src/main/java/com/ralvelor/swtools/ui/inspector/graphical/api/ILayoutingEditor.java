package com.ralvelor.swtools.ui.inspector.graphical.api;

/**
 * Interface for parent editor which is able to create it's own panel
 *
 *
 * @param <T>
 */
public interface ILayoutingEditor<T> {

	/**
	 * @param container
	 *            parent to put created panel into
	 * @return child panel to put all child editor into
	 */
	T createPanelForChild(T container);

}
