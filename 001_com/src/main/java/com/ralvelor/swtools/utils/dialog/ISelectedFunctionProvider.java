package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Function return currently selected function on event, for example to show current status
 * 
 * 
 */
public interface ISelectedFunctionProvider {

	/**
	 * Returns null when no function is selected.
	 */
	@Nullable
	public ToolFunctionModification getSelectedFunction();

}
