package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Implementation of this interface could provide info (ToolFunctionModification) about current selected function.
 */
public interface ISelectedFunctionProvider {

	/**
	 * Provides the current selected function (if any).
	 * @return selected function or <code>null</code> if no function is selected.
	 */
	@Nullable
	ToolFunctionModification getSelectedFunction();
	
}
