/*
 * Read-only Boolean binding that is true only when the item is enabled, is not read-only, and has
 * a non-null project.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.items.InspItem;

public class ItemEnablement extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		IPEProject project = item.getProject();
		Boolean enablement = item.isItemEnabled() && !item.isReadOnly() && project != null;
		return enablement;
	}

	@Override
	public Object getItemValueType()
	{
		return Boolean.class;
	}
}
