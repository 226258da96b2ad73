/*
 * Deprecated converter whose read and write methods both throw IllegalArgumentException, so any
 * binding through it fails on first access. Only the declared String value type is usable.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

@Deprecated
public class StringListItemConverter extends ItemValueConverter
{
	@Override
	public void setItemValue(InspItem item, Object value)
	{
		throw new IllegalArgumentException("StringListItem not supported");
	}

	@Override
	public Object getItemValue(InspItem item)
	{
		throw new IllegalArgumentException("StringListItem not supported");
	}

	@Override
	public Object getItemValueType()
	{
		return String.class;
	}
}
