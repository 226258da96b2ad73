/*
 * Converts between an inspector item's automatic-value flag and its text: reading reports whether
 * an automatic value is assigned, writing true shows the shared automatic marker, and writing
 * false restores the auto-selected text.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;

public class AutomaticValue extends ItemValueConverter {

	public AutomaticValue() {
		super();

		setSetValueOnBackground(true);
	}

	@Override
	public void setItemValue(InspItem inspItem, Object value) {
		// A null or non-Boolean value fails here on the cast or unboxing.
		boolean boolValue = (Boolean) value;
		if (boolValue) {
			setItemText(inspItem, CommonStrings.AUTOMATIC_ITEM_VALUE);
		} else {
			if (inspItem instanceof IPEInspectorIntegerItem) {

				IPEInspectorIntegerItem intgItem = (IPEInspectorIntegerItem) inspItem;
				String autoSelectedValue = intgItem.getAutoSelectedText();
				// Integer items with empty auto-selected text fall back to their current value,
				// which goes to the extra value rather than the item text.
				if (UtilsText.isEmpty(autoSelectedValue)) {
					autoSelectedValue = intgItem.getValue().toString();
				}
				inspItem.setExtraValue(autoSelectedValue);
			} else {
				String textValue = inspItem.getAutoSelectedText();
				setItemText(inspItem, textValue);
			}
		}
	}

	@Override
	public Object getItemValue(InspItem inspectorItem) {
		return inspectorItem.isAutomaticValueAssigned();
	}

	@Override
	public Object getItemValueType() {
		return Boolean.class;
	}

}
