package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Creates the simple widgets of dialog areas.
 */
public class DialogWidgetsUtil {

	private DialogWidgetsUtil() {
	}

	/**
	 * @return a label with the text and layout data, using the parent's font
	 */
	public static Label createLabel(Composite parent, String text, Object layoutData) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setFont(parent.getFont());
		label.setLayoutData(layoutData);
		return label;
	}

	/**
	 * @return a push button with the text and layout data, using the parent's font
	 */
	public static Button createPushButton(Composite parent, String text, Object layoutData) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setFont(parent.getFont());
		button.setLayoutData(layoutData);
		return button;
	}
}
