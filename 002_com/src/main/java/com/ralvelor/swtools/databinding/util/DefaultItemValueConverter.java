/*
 * Default string conversion. Reading returns an item's UI text, or for group items a bracketed
 * list of their children's values. Writing stores the value's string as the extra value on integer
 * items and as text on all others.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.List;

public class DefaultItemValueConverter extends ItemValueConverter
{
	public DefaultItemValueConverter()
	{

	}

	@Override
	public void setItemValue(InspItem item, Object value)
	{
		// A null item is ignored, so a write aimed at a missing item is dropped.
		if (item != null)
		{
			String strValue = value.toString();

			if (item instanceof IPEInspectorIntegerItem)
			{
				item.setExtraValue(strValue);
			}
			else
			{
				setItemText(item, strValue);
			}
		}
	}

	@Override
	public Object getItemValue(InspItem item)
	{
		if (item instanceof IPEInspectorGroupPredItem)
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');

			if (item.hasChildren())
			{
				List<IPEInspectorItem> children = ((IPEInspectorGroupPredItem)item).getChildren();

				for(int i = 0; i < children.size(); i++)
				{
					// Recurses, so nested groups render as nested brackets. Two children reading 1
					// and 2 give [1, 2], and a group with no children gives [].
					sb.append(getItemValue((InspItem)children.get(i)));

					if (i < children.size() - 1) sb.append(", ");
				}		
			}

			sb.append(']');

			return sb.toString();
		}
		
		return item.getUI_Text();
	}

	@Override
	public Object getItemValueType()
	{
		return String.class;
	}
}
