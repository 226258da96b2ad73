/*
 * Read-only Boolean binding that is true exactly when the item has no project. It ignores the
 * item's enabled and read-only flags.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.items.InspItem;

public class ItemEnablementNotFrozen extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		IPEProject project = item.getProject();
		Boolean enablement = project == null;
		
		return enablement;
	}

	@Override
	public Object getItemValueType()
	{
		return Boolean.class;
	}
}
