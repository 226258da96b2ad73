/*
 * Binds an item's UI text as a plain string. Writes store the value's toString through
 * setItemText, and null items are skipped.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

public class RawStringValueConverter extends ItemValueConverter
{
	//true - return automatically selected value if item is in automatic mode
	private boolean returnAutomaticallySelectedValue = false; 
	
	public RawStringValueConverter()
	{
		
	}
	
	public RawStringValueConverter(boolean returnAutomaticallySelectedValue)
	{
		this.returnAutomaticallySelectedValue = returnAutomaticallySelectedValue;
	}
	
	@Override
	public void setItemValue(InspItem item, Object value)
	{
		if (item != null)
		{
			String strValue = value.toString();
			setItemText(item, strValue);
		}
	}

	@Override
	public Object getItemValue(InspItem item)
	{
		// The auto-selected text is returned only when the flag is set and an automatic value is
		// assigned. A null auto-selected text maps to an empty string.
		if (returnAutomaticallySelectedValue && item.isAutomaticValueAssigned())
		{
			String autoSelectedValue = item.getAutoSelectedText();
			return autoSelectedValue == null ? "" : autoSelectedValue;
		}		
		
		return item.getUI_Text();
	}

	@Override
	public Object getItemValueType()
	{
		return String.class;
	}
}
