/*
 * Keeps a boolean in step with a checkbox: setValue pushes the value into the checkbox, if it
 * exists, and a click copies the checkbox state back into the field; both paths then tell the
 * listeners through fireModelChanged.
 */
package com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Model of a checkbox: a boolean value, false until set, shown with the given label.
 */
public class BooleanMvc extends MvcBase {

	private final String label;
	private boolean value;
	private Button checkbox;

	public BooleanMvc(String label) {
		this.label = label;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
		// Null until create() has run.
		if (checkbox != null && !checkbox.isDisposed()) {
			checkbox.setSelection(value);
		}
		// Listeners are told on every call, even when the new value equals the old one.
		fireModelChanged();
	}

	public void create(Composite parent, FontMetrics fontMetrics) {
		checkbox = new Button(parent, SWT.CHECK);
		checkbox.setText(label);
		// Seeds the checkbox from the current value, so setValue may be called before create.
		checkbox.setSelection(value);
		checkbox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		checkbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				value = checkbox.getSelection();
				fireModelChanged();
			}
		});
	}
}
