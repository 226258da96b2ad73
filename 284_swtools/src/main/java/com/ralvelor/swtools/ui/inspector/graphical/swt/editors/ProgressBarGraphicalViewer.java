/*
 * Shows an integer inspector item as an SWT progress bar or, when its value cannot be drawn by a
 * bar, as a bordered text box, and ties the chosen control to the model with data binding.
 * createEditControl picks the control and stores it in widget or text; bindValues must run after
 * it, because it tests widget for null to decide whether the text box needs its range-checked
 * binding. The model's value, minimum and maximum are each observed into a WritableValue whose
 * listener pushes changes into the bar when one exists.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.DefaultValueConverterAutomatic;
import com.ralvelor.swtools.databinding.util.ItemMaxInteger;
import com.ralvelor.swtools.databinding.util.ItemMinInteger;

import java.math.BigInteger;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;

public class ProgressBarGraphicalViewer extends BaseEditBoxGraphicalEditor {
	/**
	 * Negative, so subtracting it widens the bar: on Windows the hint becomes getTextWidth() + 12,
	 * elsewhere getTextWidth() + 11.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? -12 : -11;	
	/**
	 * After createEditControl on an integer item, at most one of widget and text is set; the other
	 * stays null.
	 */
	Control widget = null;
	Text text = null;	
    IPEInspectorIntegerItem integerItem;

	public ProgressBarGraphicalViewer(){
		
	}

	@Override
	protected Control createEditControl(Composite parent) {
		if (property instanceof IPEInspectorIntegerItem) {
			integerItem = (IPEInspectorIntegerItem)property;
			// Upper limit a ProgressBar can hold, since its range and selection are plain ints.
			BigInteger MAX_INT = BigInteger.valueOf((long)Integer.MAX_VALUE);
			BigInteger value = integerItem.getValue();
			// values not representable by the progress bar are shown in a text box
			if (value != null && (value.compareTo(MAX_INT)> 0 || integerItem.getMaxValue().compareTo(MAX_INT) > 0 
								|| value.compareTo(BigInteger.ZERO) == -1 || value.compareTo(integerItem.getMaxValue()) > 0
								|| value.compareTo(integerItem.getMinValue()) < 0))
			{
	            // For example, a value of -1, a maximum of 3000000000, or a value of 150 with
	            // maximum 100 lands here; a null value never does.
	            text = new Text(parent, SWT.BORDER);
	            text.setText(integerItem.getText());
	            GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth(), -1).applyTo(text);
	            return text;
			}
			
			// When the value is non-null, the checks above have already kept the maximum within
			// int range.
			int minValue = integerItem.getMinValue().intValue();
			int maxValue = integerItem.getMaxValue().intValue();
			widget = createWidget(parent, minValue,	maxValue);
			widget.setEnabled(property.isItemEnabled());
			GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth() - WIDTH_SYNC, -1).applyTo(widget);
			
		}
		// Stays null when the property is not an integer item.
		return widget;
	}
	
	
	protected Control createWidget(Composite parent, int minValue,	int maxValue) {
		ProgressBar progressBar = new ProgressBar(parent, SWT.NULL);
		// A null model value starts the bar at its minimum.
		progressBar.setSelection(integerItem.getValue() != null ? integerItem.getValue().intValue() : minValue);
		progressBar.setMinimum(minValue);
		progressBar.setMaximum(maxValue);
		
		return progressBar;
	}
	
	@Override
	public void bindValues() {
		super.bindValues();
		if (property instanceof IPEInspectorIntegerItem) {
			IObservableValue widgetModelValue = PExProperties.value(property.getSymbol(),new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			Binding binding = null;
			// A null widget here means createEditControl took the text-box path, so the text is
			// bound with validation.
			if (widget == null) {
				IObservableValue widgetTargetValue = (IObservableValue)getTextObservedBinding(text);  

				binding = dataBindingContext.bindValue(
						widgetTargetValue, 
						widgetModelValue,
						new UpdateValueStrategy().setAfterGetValidator(new IValidator() {

							@Override
							public IStatus validate(Object fromObject) {
								BigInteger value;
								try {
									// Any input that is not a whole decimal number, such as "12a",
									// is rejected before the range check.
									value = new BigInteger(fromObject.toString());
								} catch (NumberFormatException e) {
									return ValidationStatus.error("IntegerItem is not a number");
								}
								// Both bounds are inclusive: with min 0 and max 100, 100 passes
								// and 101 fails.
								if (value.compareTo(integerItem.getMinValue()) >= 0 && 
									value.compareTo(integerItem.getMaxValue()) <= 0) {
									return ValidationStatus.ok();
								}

								// On a range failure the box is reset to the model's text with the
								// caret at the end, and the error still blocks the update to the
								// model.
								text.setText(integerItem.getText());
								text.setSelection(text.getText().length());
								return ValidationStatus.error("IntegerItem is out of range");
								
							}
						}),
						new UpdateValueStrategy());
				
				bindModelRevertValue(binding);
			}
			
			
			// The binding below copies the model value into this target, and the listener turns
			// its string form into the bar's selection; in text-box mode the listener does
			// nothing.
			WritableValue targetValue = new WritableValue();
			targetValue.addValueChangeListener(new IValueChangeListener() {				
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar)widget).setSelection(number);
					}
				}
			});
			IObservableValue modelValue = PExProperties.value(property.getSymbol(), new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetValue, modelValue);
			
			
			
			// Same pattern for the lower bound, read through the ItemMinInteger converter and
			// applied with setMinimum.
			WritableValue targetMinimum = new WritableValue();
			targetMinimum.addValueChangeListener(new IValueChangeListener() {				
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar)widget).setMinimum(number);
					}
				}
			});
			IObservableValue modelMinValue = PExProperties.value(property.getSymbol(), new ItemMinInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetMinimum, modelMinValue);

			// Same pattern for the upper bound, read through ItemMaxInteger and applied with
			// setMaximum, so a changed range in the model reshapes the bar.
			WritableValue targetMaximum = new WritableValue();
			targetMaximum.addValueChangeListener(new IValueChangeListener() {				
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar)widget).setMaximum(number);
					}
				}
			});
			IObservableValue modelMaxValue = PExProperties.value(property.getSymbol(), new ItemMaxInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetMaximum, modelMaxValue);			
						
			
		}
	}
	
}
