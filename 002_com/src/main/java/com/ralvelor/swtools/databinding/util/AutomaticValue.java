/*
 * Converts an item's automatic-value state to and from a Boolean. Reading reports whether an
 * automatic value is assigned. Writing true stores the automatic marker text, and writing false
 * stores the item's auto-selected text instead.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;

public class AutomaticValue extends ItemValueConverter
{
	public AutomaticValue()
	{
		// Text writes from this converter go through setTextOnBackground rather than setText.
		setSetValueOnBackground(true);
	}
	
	@Override
	public void setItemValue(InspItem item, Object value)
	{
		Boolean boolValue = (Boolean)(value);
		
		if (boolValue)
		{
			setItemText(item, CommonStrings.AUTOMATIC_ITEM_VALUE);
		}
		else
		{
			if (item instanceof IPEInspectorIntegerItem)
			{
				IPEInspectorIntegerItem intgItem = (IPEInspectorIntegerItem) item;
				String autoSelectedValue = intgItem.getAutoSelectedText();
				
				// Falls back to the string of the current numeric value when there is no
				// auto-selected text.
				if (UtilsText.isEmpty(autoSelectedValue)) autoSelectedValue = intgItem.getValue().toString();

				item.setExtraValue(autoSelectedValue);
			}
			else
			{
				String textValue = item.getAutoSelectedText();
				setItemText(item, textValue);
			}
		}
	}
	
	@Override
	public Object getItemValue(InspItem item)
	{
		return item.isAutomaticValueAssigned();
	}

	@Override
	public Object getItemValueType()
	{
		return Boolean.class;
	}
}
