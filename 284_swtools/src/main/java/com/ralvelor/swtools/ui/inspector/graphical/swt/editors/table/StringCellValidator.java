/*
 * Validates inspector cell text against the item's kind, returning null when it is accepted and an
 * error message otherwise. validate wraps that result in an OK or error IStatus, so one check
 * serves JFace cell editors and data binding alike.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorRealItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ICellEditorValidator;

public class StringCellValidator implements ICellEditorValidator, IValidator {

	InspItem property;
	
	public StringCellValidator(InspItem property) {
		this.property=property;
	}
	
	@Override
	public String isValid(Object object) {
		
		// Without an item, or for a value that switches the item to automatic, the text is accepted
		// without any type checks.
		if (property == null || AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(property, object)) {
			return null;
		}

		// Real items are matched by class name. Empty text is parsed as 0 but is then rejected by
		// the length test. The range is enforced only when min <= max: with min 0 and max 10,
		// "12.5" and "NaN" are rejected, while with min 10 and max 0 any number passes.
		if(property.getItemClassName().equals("RealItem")) {
			double value;
			if ("".equals(object))
				value = 0;
			else
				try {
					value = Double.parseDouble(object.toString());
				} catch (NumberFormatException e) {
					return "The given string is not a decadic number";
				}

			IPEInspectorRealItem realProperty = (IPEInspectorRealItem) property;
			

			if(object.toString().length() == 0 || (realProperty.getMinValue() <= realProperty.getMaxValue()
					&& (Double.isNaN(value) || (value < realProperty.getMinValue()) || (value > realProperty.getMaxValue())))) {
				return "Realtem is out of range";
			}	
		}else 
			if(property instanceof IPEInspectorIntegerItem) {
				// For integer items only empty text is rejected; any non-empty text passes this
				// check.
				if (object.toString().length() == 0) {
					return "IntegerItem is out of the range";
				} 
			}else
				if(property instanceof IPEInspectorStringItem) {
					String value = object.toString();

					
		IPEInspectorStringItem stringProperty = (IPEInspectorStringItem) property;
		// Only the minimum length is enforced. With a minimum of 3, "ab" is rejected and "abc"
		// passes.
		if (value.length() < stringProperty.getMinLength()) {
			return "StringItem's length is out of range";
		} 
		
		} else {
			// Items of any other kind are logged at debug level and accepted.
			Logging.logDebug("Unknown property type " + property.getClass().getCanonicalName(), "com.ralvelor.swtools.ui.inspector.graphical");
		}		 		
			
		return null;
	}

	@Override
	public IStatus validate(Object value) {
		String message = isValid(value);
		return message == null ? ValidationStatus.ok() : ValidationStatus.error(message);
	}
}
