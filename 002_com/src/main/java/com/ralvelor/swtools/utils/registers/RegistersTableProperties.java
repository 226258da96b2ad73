package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * This is a mutable holder of registers table options. Filtering and editing default to off, and
 * the suffix defaults to empty.
 */
public class RegistersTableProperties
{
	/** Enable the filtering to see only registers from the selected components. */
	private boolean showOnlyCurrentComponentEnabled = false;

	/** If the filtering is enabled, suffix for the current component. */
	@NonNull
	private String showOnlyCurrentComponentSuffix = ""; //$NON-NLS-1$

	/** Enable editing of values in table */
	private boolean permitValuesEditing = false;

	public void setShowOnlyCurrentComponentEnabled(boolean enabled)
	{
		this.showOnlyCurrentComponentEnabled = enabled;
	}

	public boolean isShowOnlyCurrentComponentEnabled()
	{
		return this.showOnlyCurrentComponentEnabled;
	}

	/**
	 * The suffix only matters while the component filter is enabled.
	 */
	public void setShowOnlyCurrentComponentSuffix(@NonNull String suffix)
	{
		this.showOnlyCurrentComponentSuffix = suffix;
	}

	public String getShowOnlyCurrentComponentSuffix()
	{
		return this.showOnlyCurrentComponentSuffix;
	}

	public void setPermitValuesEditing(boolean permitValuesEditing)
	{
		this.permitValuesEditing = permitValuesEditing;
	}

	public boolean isPermitValuesEditing()
	{
		return this.permitValuesEditing;
	}

}
