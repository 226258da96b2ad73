/*
 * Builds the inspector editor for an integer item: a read-only SWT ProgressBar when the value fits
 * the bar, and a plain text box otherwise. createEditControl picks the control and stores it in
 * widget or text. bindValues then checks which of the two exists. The text box gets a validated
 * two-way binding to the item's value, while three writable values mirror the model's value,
 * minimum and maximum and copy each change onto the bar. bindValues therefore has to run after
 * createEditControl.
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
	 * Negative, so subtracting it from the text width widens the bar: with a text width of 100 the
	 * bar hint is 112 on Windows and 111 elsewhere.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? -12 : -11;

	/**
	 * For an integer item createEditControl sets one of widget and text; bindValues uses widget ==
	 * null to tell that the text box is in use.
	 */
	Control widget = null;
	Text text = null;
    IPEInspectorIntegerItem integerItem;

    //-------------------------------------------------------------------------
	@Override
	protected Control createEditControl(Composite parent) {
		if (property instanceof IPEInspectorIntegerItem) {
			integerItem = (IPEInspectorIntegerItem) property;
			
			BigInteger MAX_INT = BigInteger.valueOf(Integer.MAX_VALUE);
			
			BigInteger value = integerItem.getValue();
			
			if (value != null) {
				// The bar holds only int values inside its range, so any of these falls back to
				// the edit box: a value or maximum above Integer.MAX_VALUE, a negative value
				// (compareTo gives -1), or a value outside the item's own bounds. For example,
				// value 7 with range 0..5 gives true, while value 3 with range 0..5 gives false.
				boolean forcedToEditBox = ((value.compareTo(MAX_INT)) > 0 || (integerItem.getMaxValue().compareTo(MAX_INT)) > 0 
						|| value.compareTo(BigInteger.ZERO) == -1 
						|| value.compareTo(integerItem.getMaxValue()) > 0  
						|| value.compareTo(integerItem.getMinValue()) < 0);
				    
				if (forcedToEditBox) {
						text = new Text(parent, SWT.BORDER);
						text.setText(integerItem.getText());
						GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth(), -1).applyTo(text);
					return text;
				}
			}	
		
    		// Reached for a null value or for one that passed the check above; intValue keeps only
    		// the low 32 bits of each bound.
    		int minValue = (int) integerItem.getMinValue().intValue();
    		int maxValue = (int) integerItem.getMaxValue().intValue();
    	
    		widget = createWidget(parent, minValue, maxValue);
			widget.setEnabled(property.isItemEnabled());
			GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth() -WIDTH_SYNC, -1).applyTo(widget);
				
		}
		return widget;
	}

	//-------------------------------------------------------------------------
	protected Control createWidget(Composite parent, int minValue, int maxValue) {
		ProgressBar progressBar = new ProgressBar(parent, SWT.NONE);
		// A null value puts the bar at its minimum; the selection is set before the range.
		progressBar.setSelection(integerItem.getValue()!=null ? integerItem.getValue().intValue() : minValue);
		progressBar.setMinimum(minValue);
		progressBar.setMaximum(maxValue);
		return progressBar;
	}

	//-------------------------------------------------------------------------
	@Override
	public void bindValues() {
		super.bindValues();
		if (property instanceof IPEInspectorIntegerItem) {
			IObservableValue widgetModelValue = PExProperties.value(property.getSymbol(),
					new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			Binding binding = null;
			// widget is null here only when createEditControl chose the text box, so only that
			// path gets the validated text binding.
			if (widget == null) {
				IObservableValue widgetTargetValue = (IObservableValue) getTextObservedBinding(text);
				binding = dataBindingContext.bindValue(widgetTargetValue, widgetModelValue, 
						new UpdateValueStrategy().setAfterGetValidator(new IValidator() {
					@Override
					public IStatus validate(Object fromObject) {
						BigInteger value;
						try {
							// Text that does not parse as an integer, such as "12a", gets an error
							// status, and the model is not updated.
							value = new BigInteger(fromObject.toString());
						} catch (NumberFormatException e) {
							return ValidationStatus.error("IntegerItem is not a number");
						}
						// Both bounds are inclusive: with range 0..100, both 0 and 100 pass and
						// 101 fails.
						if (value.compareTo(integerItem.getMinValue()) >= 0
								&& value.compareTo(integerItem.getMaxValue()) <= 0) {
							return ValidationStatus.ok();
						}
						// An out-of-range entry is replaced by the item's current text, and the
						// caret is moved to the end before the error is returned.
						text.setText(integerItem.getText());
						text.setSelection(text.getText().length());
						return ValidationStatus.error("IntegerItem is out of range");
					}
				}), new UpdateValueStrategy());
				
				bindModelRevertValue(binding);
			}
			// This and the two writable values below have no widget of their own. Each is bound to
			// one model aspect (value, minimum, maximum), and its listener pushes the new number
			// into the ProgressBar, doing nothing when the text box is in use.
			WritableValue targetValue = new WritableValue();
			targetValue.addValueChangeListener(new IValueChangeListener() {
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						// The model value becomes an int through its string form, so it has to
						// print as a plain decimal within int range.
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar) widget).setSelection(number);
					}
				}
			});
			IObservableValue modelValue = PExProperties.value(property.getSymbol(), 
					new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetValue, modelValue);
			
			WritableValue targetMinimum = new WritableValue();
			targetMinimum.addValueChangeListener(new IValueChangeListener() {
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar) widget).setMinimum(number);
					}
				}
			});
			IObservableValue modelMinValue = PExProperties.value(property.getSymbol(), 
					new ItemMinInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetMinimum, modelMinValue);
			
			WritableValue targetMaximum = new WritableValue();
			targetMaximum.addValueChangeListener(new IValueChangeListener() {
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					if (widget != null) {
						int number = Integer.parseInt(event.diff.getNewValue().toString());
						((ProgressBar) widget).setMaximum(number);
					}
				}
			});
			IObservableValue modelMaxValue = PExProperties.value(property.getSymbol(), 
					new ItemMaxInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(targetMaximum, modelMaxValue);
		}
	}
}
