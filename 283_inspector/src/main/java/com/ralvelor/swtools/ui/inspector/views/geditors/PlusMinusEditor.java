/*
 * Edits a property's count through an SWT Spinner whose range comes from the property's number
 * constraints. A spinner change is written as a decimal string once it passes checkConstraints,
 * and refresh recomputes the range and the shown value.
 */
package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraintNumber;
import com.ralvelor.swtools.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import java.math.BigInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;

/**
 * Graphical editor of a list property: the number of its items, in the range of its constraint.
 */
public class PlusMinusEditor extends AbstractGraphicalPropertyEditor {

	private Spinner fSpinner;

	@Override
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fSpinner = new Spinner(parent, SWT.BORDER);
		fSpinner.addListener(SWT.Selection, e -> {
			IPropertyView property = getProperty();
			if ((property == null) || property.isReadOnly()) {
				return;
			}
			String count = String.valueOf(fSpinner.getSelection());
			// Nothing is written when the count matches the current value text or when the
			// property's constraints reject it.
			if (!count.equals(String.valueOf(property.getValue())) && property.checkConstraints(count)) {
				applyValue(count);
			}
		});
		return fSpinner;
	}

	@Override
	public void setInput(IPropertyView property) {
		super.setInput(property);
		refresh();
	}

	@Override
	public void refresh() {
		IPropertyView property = getProperty();
		if ((fSpinner == null) || fSpinner.isDisposed() || (property == null)) {
			return;
		}
		int min = 0;
		int max = Integer.MAX_VALUE;
		PropertyConstraint[] constraints = property.getPropertyConstraints();
		if (constraints != null) {
			// Each number constraint may overwrite min and max in turn, so the last constraint
			// that gives a bound wins.
			for (PropertyConstraint constraint : constraints) {
				if (constraint instanceof PropertyConstraintNumber) {
					BigInteger minValue = ((PropertyConstraintNumber) constraint).getMinValue();
					BigInteger maxValue = ((PropertyConstraintNumber) constraint).getMaxValue();
					if (minValue != null) {
						// The minimum is clamped to the range 0 to Integer.MAX_VALUE; for example,
						// -5 becomes 0 and 2^40 becomes 2147483647.
						min = minValue.max(BigInteger.ZERO).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
					}
					// A maximum below the minimum means no upper limit.
					if ((maxValue != null) && (maxValue.compareTo(BigInteger.valueOf(min)) >= 0)) {
						// The maximum is capped at Integer.MAX_VALUE before intValue, which would
						// otherwise keep only the low 32 bits.
						max = maxValue.min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
					}
				}
			}
		}
		int count = min;
		Object value = property.getValue();
		if (value != null) {
			try {
				count = Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				// the minimum is shown
			}
		}
		// Sets the selection, minimum, maximum, zero digits, an increment of 1 and a page
		// increment of 10 in one call. The Spinner clamps a count outside min to max into that
		// range.
		fSpinner.setValues(count, min, max, 0, 1, 10);
		fSpinner.setEnabled(!property.isReadOnly() && !property.isDisabled());
	}
}
