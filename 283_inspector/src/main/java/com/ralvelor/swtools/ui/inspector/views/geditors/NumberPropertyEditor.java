package com.ralvelor.swtools.ui.inspector.views.geditors;

import org.eclipse.swt.SWT;

/**
 * Graphical editor of a number property. The typed number is set to the property when Enter is
 * pressed or the field loses the focus, if it lies in the range of the property.
 */
public class NumberPropertyEditor extends TextPropertyEditor {

	@Override
	protected int getTextStyle() {
		return SWT.SINGLE | SWT.BORDER | SWT.RIGHT;
	}
}
