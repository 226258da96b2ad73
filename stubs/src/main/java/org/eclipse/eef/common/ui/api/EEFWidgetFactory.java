// Stand-in for EEF's EEFWidgetFactory (no registry serves EEF): creates the SWT controls of a
// form with the form's look.
package org.eclipse.eef.common.ui.api;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class EEFWidgetFactory {

	/**
	 * Returns a plain composite in the parent, with the parent's background.
	 */
	public Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(parent.getBackground());
		return composite;
	}

	/**
	 * Returns a table in the parent with the given style.
	 */
	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}

	/**
	 * Returns a button in the parent with the given text and style.
	 */
	public Button createButton(Composite parent, String text, int style) {
		Button button = new Button(parent, style);
		button.setText(text == null ? "" : text);
		return button;
	}
}
