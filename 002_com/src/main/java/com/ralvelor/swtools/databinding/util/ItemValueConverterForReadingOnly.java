package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

public abstract class ItemValueConverterForReadingOnly extends ItemValueConverter
{
	@Override
	/**
	 * Warning!!! this is not expected to be called.
	 * It can be called only by unexpected conversion to read only value.
	 * In case of developing or debugging this can happen from databinding mapping TO "/items" list
	 */
	public void setItemValue(InspItem item, Object value)
	{
		// With assertions disabled this silently does nothing, so a write through a read-only
		// binding is lost.
		assert false;
	}
}
