package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.swt.SWT;

/**
 * Graphical editor of a string list property: one string on each line. The lines are set to the
 * property (as its extra value) when the field loses the focus.
 */
public class MultilineTextPropertyEditor extends TextPropertyEditor {

	@Override
	protected int getTextStyle() {
		return SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER;
	}

	@Override
	protected String getPropertyText() {
		Object lines = getProperty().getExtraValue(0);
		if (!(lines instanceof String[])) {
			return ""; //$NON-NLS-1$
		}
		return String.join(UtilsText.platformEOL, (String[]) lines);
	}

	@Override
	protected void applyText() {
		IPropertyView property = getProperty();
		if ((fText == null) || fText.isDisposed() || (property == null) || property.isReadOnly()) {
			return;
		}
		String text = UtilsText.safeString(fText.getText());
		if (text.equals(getPropertyText())) {
			return;
		}
		// Empty text gives no lines, as "".split would give one empty line.
		property.setExtraValue(text.isEmpty() ? new String[0] : text.split(UtilsText.platformEOL));
	}
}
