package com.ralvelor.swtools.ui.inspector.graphical.api;

/**
 * Decides whether an editor shall be bound.
 */
public interface IBindingStrategy<T> {

	/**
	 * @param editor
	 *            the editor which shall be bound to RegisterValueManager or not,
	 *            depending on the result
	 * @return true if the binding strategy wants to bind the provided editor,
	 *         false if it decided not to do so
	 */
	boolean bindEditor(IGraphicalPropertyEditor<T> editor);

}
