package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.List;

/**
 * Checks if the item representing the value of a control with bound name is in error status.
 * In recursive mode it returns true if the item or any of its enabled children is in error status
 */
public class ErrorStatusItem extends ItemValueConverterForReadingOnly
{
	private boolean recursive = false; //true - process children, false - process only current item
	
	public ErrorStatusItem()
	{
		
	}

	public ErrorStatusItem(boolean recursive)
	{
		this.recursive = recursive;
	}

	@Override
	public Object getItemValue(InspItem item)
	{
		if (!recursive)
		{
			// In non-recursive mode a disabled item never reports an error.
			return item.getStatus() == 1 && item.isItemEnabled(); //particular item has error status but only if this item is enabled
		}
		
		return getStatusForItemRec(item) == 1;
	}	

	private int getStatusForItemRec(InspItem item)
	{
		// Disabled items, and childless items that cannot be displayed in graphical form, report 0
		// unless the items level is 3.
		if (!item.isItemEnabled() || !item.getVisibleIn().canBeDisplayedInGraphical() && PEApplication.getItemsLevel() != 3 && !item.hasChildren()) return 0;

		int status = 0;

		// The item's own status counts only when it can be displayed in graphical form or the
		// items level is 3.
		if (item.getVisibleIn().canBeDisplayedInGraphical() || PEApplication.getItemsLevel() == 3)
		{
			status = item.getStatus();

			if (status == 1) return status;
		}

		if (!item.hasChildren()) return status;

		List<InspItem> children = item.getChildrenCopy();
		
		for(InspItem i : children)
		{
			// Stops at the first child in error. Otherwise the result is the last child's status,
			// and callers only compare it with 1.
			status = getStatusForItemRec(i);
			if (status == 1) break;				
		}
		
		return status;
	}

	@Override
	public Object getItemValueType()
	{
		return Boolean.class;
	}
}
