package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.Collection;

/**
 * Interface to enable some specific work with the top items of inspector tree in abstract way.
 */
public interface IInspList {
	
	/**
	 * Returns flat collection of children accepted by the filter.
	 */
	@NonNull public Collection<@NonNull InspItem> getChildrenFlat(@Nullable IPropertyFilter filter, boolean keepMachineSection);

	/**
	 * Returns children of the list.
	 */
	@NonNull InspItem @NonNull[] getChildren();

	/**
	 * @return list of the error items only.
	 */
	@NonNull Collection<@NonNull InspItem> getErrorChildren();
}
