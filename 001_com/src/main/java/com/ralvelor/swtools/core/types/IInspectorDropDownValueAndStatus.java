package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * one value from a drop down preference item (e.g. choice) with status of that item
 */
public interface IInspectorDropDownValueAndStatus extends IInspectorDropDownValue{
	
	/** status of the property */
	public int getStatus();

	/** @return true if the status is an error status, otherwise false */
	public boolean hasErrorStatus();

	/** error message (e.g. ArgumentErrorException) */
	public @Nullable String getErrorMessage();
}
