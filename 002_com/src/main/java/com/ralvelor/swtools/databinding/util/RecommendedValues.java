/*
 * Read-only List binding to an item's recommended drop-down values. A null list is replaced by a
 * new empty ArrayList, so callers never receive null.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendedValues extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		List<String> values = item.getRecommendedDropDownValues();

		//if no list values exist return empty ArrayList
		if (values == null) return new ArrayList<String>();

		return values;
	}

	@Override
	public Object getItemValueType()
	{
		return List.class;
	}
}
