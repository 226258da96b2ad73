// Stand-in for EEF's IEEFWidgetController (no registry serves EEF): the controller behind a
// widget of a form.
package org.eclipse.eef.core.api.controllers;

public interface IEEFWidgetController {

	/**
	 * Evaluates the widget's expressions again and hands the values on to the widget.
	 */
	void refresh();
}
