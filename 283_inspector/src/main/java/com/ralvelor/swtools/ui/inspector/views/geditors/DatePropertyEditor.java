/*
 * Keeps an SWT DateTime drop-down and a property's ISO date value in step. Picking a date writes
 * it to the property through applyValue, and setInput or refresh reads the property back into the
 * widget.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

/**
 * Graphical editor of a date property. The value is a date in ISO form, e.g. "2024-03-31".
 */
public class DatePropertyEditor extends AbstractGraphicalPropertyEditor {

	private DateTime fDate;

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fDate = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		fDate.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			if ((property == null) || property.isReadOnly()) {
				return;
			}
			// DateTime months are zero-based.
			String value = LocalDate.of(fDate.getYear(), fDate.getMonth() + 1, fDate.getDay()).toString();
			// The value is written only when its text differs from the current value, so picking
			// the date already shown leaves the property untouched.
			if (!value.equals(String.valueOf(property.getValue()))) {
				applyValue(value);
			}
		});
		return fDate;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fDate == null) || fDate.isDisposed() || (property == null)) {
			return;
		}
		Object value = property.getValue();
		if (value != null) {
			try {
				LocalDate date = LocalDate.parse(value.toString().trim());
				// LocalDate months run from 1 to 12 and DateTime months from 0 to 11, so
				// 2024-03-31 is set as month 2.
				fDate.setDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
			} catch (DateTimeParseException e) {
				// the shown date stays
			}
		}
		// Enablement is updated even when the value is null or failed to parse.
		fDate.setEnabled(!property.isReadOnly() && !property.isDisabled());
	}
}
