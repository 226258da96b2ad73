package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import java.util.List;

/**
 * One row of a horizontal tabular array: the header shown in the first column and, for each array
 * item (column), the setting shown in this row.
 */
public class TabularHorizontalItem {
	private final @NonNull String headerName;
	private final @NonNull List<@NonNull IChild> childConfigs;

	/**
	 * The list is stored as given, not copied.
	 */
	public TabularHorizontalItem(@NonNull String headerName, @NonNull List<@NonNull IChild> childConfigs) {
		this.headerName = headerName;
		this.childConfigs = childConfigs;
	}

	public @NonNull String getHeaderName() {
		return headerName;
	}

	/**
	 * @return the settings of this row, indexed by column position
	 */
	public @NonNull List<@NonNull IChild> getChildConfigs() {
		return childConfigs;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [headerName=" + headerName + ", childConfigs=" + childConfigs + "]";
	}
}
