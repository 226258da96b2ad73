/*
 * Base for the converters that read a bound item's value, write a value back to it, and report the
 * value's Java type to the binding.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;

public abstract class ItemValueConverter
{
	/**
	 * Reference to the helper function
	 */
	@Nullable
	InspItem helpProperty = null;
	
	/**
	 * When true, setItemText writes through setTextOnBackground instead of setText. It starts
	 * false, and subclasses or PExProperties.value may switch it.
	 */
	private boolean setValueOnBackground = false;
	
	public abstract void setItemValue(InspItem item, Object value);
	public abstract Object getItemValue(InspItem item);
	public abstract Object getItemValueType();
	
	public boolean isSetValueOnBackground()
	{
		return setValueOnBackground;
	}

	public void setSetValueOnBackground(boolean value)
	{
		setValueOnBackground = value;
	}

	protected void setItemText(InspItem item, String itemText)
	{
		if (setValueOnBackground)
		{
			item.setTextOnBackground(itemText);
		}
		else
		{
			item.setText(itemText);
		}
	}
	
	public @Nullable InspItem getHelpProperty()
	{ 
		return helpProperty; 
	}
}
