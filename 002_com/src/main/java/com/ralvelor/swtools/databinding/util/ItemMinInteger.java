/*
 * Read-only converter that reports an integer inspector item's minimum value, declaring BigInteger
 * as the value type its bound property exposes.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.items.InspItem;

import java.math.BigInteger;

public class ItemMinInteger extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		if (item instanceof IPEInspectorIntegerItem)
		{
			return ((IPEInspectorIntegerItem) item).getMinValue();
		}
		
		// Any item that is not an integer item fails with an exception instead of yielding null.
		throw new IllegalArgumentException("IntegerItem was expected");
	}
	
	@Override
	public Object getItemValueType()
	{
		return BigInteger.class;
	}
}
