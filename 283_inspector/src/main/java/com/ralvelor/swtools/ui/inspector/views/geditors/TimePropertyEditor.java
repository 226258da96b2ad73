/*
 * Edits a time-valued property through an SWT time widget, in both directions. createControl
 * builds the widget and turns each user selection into an "HH:MM:SS" string that goes to
 * applyValue. setInput and refresh copy the property's value back into the widget. refresh does
 * nothing until createControl has made the widget, and nothing once the widget is disposed. A
 * read-only property ignores selections, and a read-only or disabled one gets a disabled widget.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

/**
 * Graphical editor of a time property. The value is a time in ISO form, e.g. "13:05:00".
 */
public class TimePropertyEditor extends AbstractGraphicalPropertyEditor {

	private DateTime fTime;

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fTime = new DateTime(parent, SWT.TIME | SWT.MEDIUM | SWT.BORDER);
		fTime.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			if ((property == null) || property.isReadOnly()) {
				return;
			}
			// LocalTime leaves out zero seconds ("13:05"), so they are added to keep one form.
			String value = LocalTime.of(fTime.getHours(), fTime.getMinutes(), fTime.getSeconds()).toString();
			if (fTime.getSeconds() == 0) {
				value += ":00"; //$NON-NLS-1$
			}
			// Compares as text, so a property already holding "13:05:00" is not written again when
			// the widget shows 13:05:00. A null property value compares as "null", so any
			// selection is then applied.
			if (!value.equals(String.valueOf(property.getValue()))) {
				applyValue(value);
			}
		});
		return fTime;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fTime == null) || fTime.isDisposed() || (property == null)) {
			return;
		}
		Object value = property.getValue();
		if (value != null) {
			try {
				// Parses with or without seconds, for example "13:05" or "13:05:00", after
				// trimming outer spaces. A null value skips this and leaves the shown time, but
				// the enabled state below is still updated.
				LocalTime time = LocalTime.parse(value.toString().trim());
				fTime.setTime(time.getHour(), time.getMinute(), time.getSecond());
			} catch (DateTimeParseException e) {
				// the shown time stays
			}
		}
		fTime.setEnabled(!property.isReadOnly() && !property.isDisabled());
	}
}
