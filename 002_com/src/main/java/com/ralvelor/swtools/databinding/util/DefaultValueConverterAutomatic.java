/*
 * Default string conversion, except that items with an automatic value assigned read as their
 * auto-selected text, with null becoming an empty string.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

public class DefaultValueConverterAutomatic extends DefaultItemValueConverter
{
	@Override
	public Object getItemValue(InspItem item)
	{
		if (item != null && item.isAutomaticValueAssigned())
		{
			String autoSelectedValue = item.getAutoSelectedText();
			return autoSelectedValue == null ? "" : autoSelectedValue;
		}
		
		return super.getItemValue(item);
	}
}
