/*
 * Renders a property as read-only multi-line text built from its value and its hint. setInput
 * triggers refresh, which rebuilds the whole text each time.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Graphical view of a property that cannot be edited, such as a group: its value and hint are
 * shown read-only.
 */
public class NonEditablePropertyEditor extends AbstractGraphicalPropertyEditor {

	private Text fText;

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fText = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL);
		return fText;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fText == null) || fText.isDisposed() || (property == null)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Object value = property.getValue();
		if (value != null) {
			// append(Object) adds the value's toString.
			sb.append(value);
		}
		String hint = property.getHint();
		if (!UtilsText.isEmpty(hint)) {
			// A blank line separates the value from the hint only when a value was written, so a
			// hint on its own starts at the top.
			if (sb.length() > 0) {
				sb.append(UtilsText.platformEOL).append(UtilsText.platformEOL);
			}
			sb.append(UtilsText.html2Text(hint));
		}
		// setText replaces all of the content, so nothing from a previous property remains.
		fText.setText(sb.toString());
	}
}
